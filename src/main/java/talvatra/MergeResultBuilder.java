package talvatra;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the combined compare result of several changed paths below one base: a tree of the
 * changed files, each with its location before and after and how it changed, which the compare
 * progress window then shows.
 */
final class MergeResultBuilder {

    /**
     * Has only static methods and is never instantiated.
     */
    private MergeResultBuilder() {
    }

    /**
     * A task comparing the pairs (left and right location of each changed file) below base. The
     * compare window opens at once and shows the result when the task is done.
     */
    @NotNull
    public static CommitTask create(@NotNull final SvnUrl base, @NotNull Set pairs, @NotNull ItemRevision itemRevision,
                                    @NotNull final RepositoryContext2 repositoryContext, @NotNull DialogDisplayer dialogDisplayer,
                                    @NotNull UrlFormatter urlFormatter, @NotNull WindowFactoryApi windowFactory, @NotNull ProgressSink progressSink) {
        // Converted before the window opens so the title can count the sources; pairs outside base
        // or equal to it are already dropped.
        final Set sources = toSources(base, pairs);
        DialogBinderApi binder = windowFactory.createTitled("revisionCompare");
        RevisionLabel label = new RevisionLabel("Left", "Right");
        final RevisionCompare progress = new RevisionCompare(binder, label, "[" + urlFormatter.formatUrl(base) + "] - " + sources.size() + " Changed Files",
                repositoryContext, dialogDisplayer, repositoryContext, itemRevision, windowFactory, progressSink, null);
        // Started before the task is returned, so the window shows at once, before any comparing
        // runs.
        progress.getTask().start();
        return new SvnRunnable(itemRevision, dialogDisplayer) {
            @Override
            protected EdtAction execute2(ClientContext client, ProgressScope scope, CancelToken cancel) throws SubversionException {
                EdtAction result = null;
                try {
                    result = build(progress, repositoryContext.getEditorFactory(), sources, client, base,
                            repositoryContext.getCompareTools().isIgnoreBinaryMimeType(), scope, cancel);
                } finally {
                    // Failed or cancelled: no result will close the progress window, so close it here.
                    if (result == null) {
                        progress.close();
                    }
                }
                return result;
            }
        };
    }

    /**
     * Builds the tree of the sources (MergeSourcePair) below baseUrl and returns the UI-thread
     * step that hands it to the progress window; null when cancelled. Added and deleted paths
     * keep their action; a copied file whose content did not change counts as unchanged, which
     * needs its content read from both sides; binary files are read only when the compare
     * settings ignore the binary MIME type.
     */
    @Nullable
    public static EdtAction build(@NotNull final MergeProgress progress, @NotNull DiffProvider repository, @NotNull Set sources,
                                  @NotNull ClientContext client, @NotNull SvnUrl baseUrl, boolean ignoreBinaryMimeType,
                                  @NotNull ProgressScope scope, @NotNull CancelToken cancel) throws SubversionException {
        cancel.setCancellable(true);
        // Starting at Long.MAX_VALUE and -1 lets the first source set both bounds; for example,
        // pairs r5 to r7 and r3 to r9 give before 3 and after 9.
        long before = Long.MAX_VALUE;
        long after = -1;
        for (Iterator iterator = sources.iterator(); iterator.hasNext(); ) {
            MergeSourcePair source = (MergeSourcePair) iterator.next();
            before = Math.min(before, source.getBefore().getRevision());
            after = Math.max(after, source.getAfter().getRevision());
        }
        final DirectoryNode2 root = DirectoryNode2.createRoot();
        // With no sources, before stays Long.MAX_VALUE and falls back to after, so both sides of
        // the root name revision -1.
        root.setState(new ChangeStatus(new LockInfo(baseUrl, before == Long.MAX_VALUE ? after : before), new LockInfo(baseUrl, after)));
        // Maps a path to its directory node, starting with the root so that the recursion in
        // directoryOf stops there.
        Map directories = new HashMap();
        directories.put(root.getPath(), root);

        int done = 0;
        for (Iterator iterator = sources.iterator(); iterator.hasNext(); ) {
            // Checked before each source; returning null makes create close the progress window.
            if (cancel.isCancelled()) {
                return null;
            }
            MergeSourcePair source = (MergeSourcePair) iterator.next();
            scope.setText(Localizer.message("Comparing") + " " + source.getPath());
            // done counts the sources started, and the call after the loop reports completion, for
            // example 3 of 3.
            scope.updateTransfer(done++, sources.size());

            // Directories are created on demand, each at most once per path.
            DirectoryNode2 parent = directoryOf(source.getPath().getParent(), source, baseUrl, directories);
            ChangeEntry entry = ChangeEntry.createFile(parent, source.getPath());
            ChangeStatus state = new ChangeStatus(source.getBefore(), source.getAfter());
            state.setStatus(statusOf(source, client, ignoreBinaryMimeType));
            entry.setState(state);
        }
        scope.updateTransfer(done, sources.size());
        // The UI-thread step only hands the finished tree to the progress window.
        return displayer -> progress.showResult(root);
    }

    /** The pairs as sources relative to base; a pair outside base is left out. */
    @NotNull
    private static Set toSources(@NotNull SvnUrl base, @NotNull Set pairs) {
        Set sources = new HashSet();
        for (Iterator iterator = pairs.iterator(); iterator.hasNext(); ) {
            ComparisonPair pair = (ComparisonPair) iterator.next();
            RepoPath path = pair.getSecond().getUrl().getPathRelativeTo(base);
            // A null path lies outside base; the root path is base itself and is not a file entry.
            if (path == null || path.isRoot()) {
                continue;
            }
            MergeSourcePair source = new MergeSourcePair(path, pair.getFirst(), pair.getSecond());
            // Every pair built here is marked MODIFIED, so statusOf reports it modified without
            // reading content.
            source.setAction(ChangeAction.MODIFIED);
            // Equality ignores the action, so a duplicate path with the same locations is kept
            // once.
            sources.add(source);
        }
        return sources;
    }

    /** The directory node of path, made with its missing ancestors; its locations are those of the path below both sides' bases. */
    @NotNull
    private static DirectoryNode2 directoryOf(@NotNull RepoPath path, @NotNull MergeSourcePair source, @NotNull SvnUrl baseUrl, @NotNull Map directories) {
        // Recursion walks up only to the nearest path already in the map.
        DirectoryNode2 node = (DirectoryNode2) directories.get(path);
        if (node != null) {
            return node;
        }
        DirectoryNode2 parent = directoryOf(path.getParent(), source, baseUrl, directories);
        node = DirectoryNode2.createChild(parent, path);
        SvnUrl url = baseUrl.appendPathEncoded(path);
        // A new directory takes the revisions of the source that first needs it; later sources
        // below it leave them unchanged.
        node.setState(new ChangeStatus(new LockInfo(url, source.getBefore().getRevision()), new LockInfo(url, source.getAfter().getRevision())));
        directories.put(path, node);
        return node;
    }

    /**
     * ADDED and DELETED keep their kind; any other action except COPIED, including null, counts as
     * modified.
     */
    @NotNull
    private static ChangeKind2 statusOf(@NotNull MergeSourcePair source, @NotNull ClientContext client, boolean ignoreBinaryMimeType) throws SubversionException {
        ChangeAction action = source.getAction();
        if (action == ChangeAction.ADDED) {
            return ChangeKind2.ADDED;
        }
        if (action == ChangeAction.DELETED) {
            return ChangeKind2.REMOVED;
        }
        if (action != ChangeAction.COPIED) {
            return ChangeKind2.MODIFIED;
        }
        TalvaTraClient svn = client.getClient();
        // Unless binaries are ignored, a binary side counts as modified without reading either
        // content.
        if (!ignoreBinaryMimeType && (isBinary(svn, source.getBefore()) || isBinary(svn, source.getAfter()))) {
            return ChangeKind2.MODIFIED;
        }
        // A copy counts as unchanged only when both contents have equal MD5 digests.
        return Arrays.equals(digestOf(svn, source.getBefore()), digestOf(svn, source.getAfter())) ? ChangeKind2.UNCHANGED : ChangeKind2.MODIFIED;
    }

    private static boolean isBinary(@NotNull TalvaTraClient svn, @NotNull LockInfo location) throws SubversionException {
        Revision revision = Revision.getInstance(location.getRevision());
        Object value = svn.getProperties(location.getUrl(), revision, revision).get("svn:mime-type");
        // Byte values are read as UTF-8, other values through toString, and a missing property
        // gives null.
        String mimeType = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value != null ? value.toString() : null;
        return MimeTypes.isBinary(mimeType);
    }

    /** The MD5 digest of the content at the location, read without keeping it. */
    @NotNull
    private static byte[] digestOf(@NotNull TalvaTraClient svn, @NotNull LockInfo location) throws SubversionException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
        Revision revision = Revision.getInstance(location.getRevision());
        // The content flows through the digest into a null stream and is never held in memory.
        svn.catRepo(location.getUrl(), revision, revision, new DigestOutputStream(OutputStream.nullOutputStream(), digest));
        return digest.digest();
    }
}
