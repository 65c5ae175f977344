package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the status of the paths a scan asks for below one working copy root. For each path Subversion's own status is read first: it reports the directories, the versioned files and the unversioned or ignored items Subversion lists, and gives each listed path its node state. The svn:externals definitions below the path are read to know the file externals. Then the file system below the path is walked (StatusVisitor) to report the files Subversion did not list, such as those inside unversioned or ignored directories, with the state they inherit. */
final class StatusWalker {
    static final AppLogger LOG = AppLoggers.get("talvatra.status.walker");

    final TalvaTraClient client;
    final File root;
    final Scope scope;
    final Filter filter;
    final CancelCheck2 cancelCheck;
    final StatusOptions options;
    final StatusHandler handler;
    /**
     * File externals from the svn:externals definitions read during the walk, by the path of the
     * external file.
     */
    final FileExternals fileExternals = new FileExternals();
    /** The file externals the walk reported, by path (ExternalsEntry). */
    final Map foundExternals = new LinkedHashMap();
    /** Turns the repository paths of the reported statuses into URLs of the working copy's repository. */
    @Nullable
    Resolver2 baseRevision;

    private final ClientFactory clientFactory;
    private final File adminDir;
    private final RevisionSet revisionSet;
    private final boolean recursive;
    /** What Subversion's status said of each path it listed (NodeState), by path. */
    private final Map states = new HashMap();
    /**
     * Paths added or replaced, in the order Subversion reported them.
     */
    private final Set added = new LinkedHashSet();
    /**
     * Paths Subversion reported as conflicted, in report order.
     */
    private final Set conflicted = new LinkedHashSet();
    @Nullable
    private StatusCollection collection;

    /**
     * @param adminDir  the directory whose admin area the scan belongs to; other directories with an
     *                  admin area of their own are nested working copies and are not walked
     * @param recursive whether the walk goes into unversioned and ignored directories
     */
    StatusWalker(@NotNull ClientFactory clientFactory, @NotNull File root, @NotNull File adminDir, @NotNull CancelCheck2 cancelCheck,
                 @NotNull StatusOptions options, @NotNull RevisionSet revisionSet, @NotNull StatusHandler handler, boolean recursive) {
        this.clientFactory = clientFactory;
        // One client serves the whole walk, including the per-path lookups in getNodeState.
        this.client = clientFactory.createClient();
        this.root = root;
        this.adminDir = adminDir;
        this.cancelCheck = cancelCheck;
        this.options = options;
        this.revisionSet = revisionSet;
        this.handler = handler;
        this.recursive = recursive;
        this.scope = new Scope(revisionSet);
        this.filter = new Filter(this);
    }

    /**
     * Scans every requested path and returns the paths scanned to the end, each with its reach; a
     * cancelled scan returns the ones done before.
     */
    @NotNull
    public RevisionSet collect() throws SubversionException {
        // The repository root URL is needed before any path is scanned, to turn status URLs into
        // repository paths. If this fails, nothing is scanned.
        Info rootInfo = client.getInfo(root);
        String repositoryRoot = rootInfo.getReposRootUrl();
        SvnUrl repositoryUrl = SvnUrl.parse(repositoryRoot);
        // Resolves a repository path by appending it to the repository root URL.
        baseRevision = repositoryUrl::appendPath;
        RevisionSet scanned = new RevisionSet();
        // Cancellation is checked only between paths. A path already started is scanned to the
        // end, so the result holds only finished paths.
        for (Iterator it = revisionSet.getEntries().iterator(); it.hasNext(); ) {
            if (cancelCheck.isCancelled()) {
                break;
            }
            Object entry = it.next();
            // Entries are path entries or change records; any other type fails with a
            // ClassCastException.
            RepoPath path = entry instanceof PathEntry ? ((PathEntry) entry).getPath() : ((ChangeRecord) entry).getPath();
            ChangeKind4 kind = scope.getChangeKind(path);
            File file = new File(root, path.getOsPath());
            // Order matters: readStatus fills the states that readExternals checks for PRESENT and
            // that the walk's filter uses to skip listed paths.
            readStatus(file, kind, repositoryRoot);
            readExternals(file, path, kind);
            // A path is removed only when it is gone from disk and Subversion listed nothing for
            // it. A path listed as missing has already been reported.
            if (file.exists()) {
                walk(file);
            } else if (!states.containsKey(path)) {
                handler.onPathRemoved(path);
            }
            // Comes after every status of the path has been reported.
            handler.onPath(path);
            scanned.add(path, kind);
        }
        // Built after the loop, so a cancelled run keeps what was found before the cancel.
        collection = new StatusCollection(root, added, conflicted, foundExternals, clientFactory,
                new RepositoryInfo(repositoryUrl));
        return scanned;
    }

    /** What the last collect found to report later: added, conflicted and file external paths. */
    @Nullable
    public StatusCollection getCollection() {
        return collection;
    }

    /** The path of a file below the root; with required set, a file outside the root fails. */
    @Nullable
    RepoPath collectorPath(@NotNull String fsPath, boolean required) {
        // Null for a file outside the root.
        RepoPath path = PathUtil.getRelativePath(root, new File(fsPath));
        if (path == null && required) {
            throw new ConflictException(fsPath + " does not lie below " + root + ".");
        }
        return path;
    }

    /**
     * The node state of a path: the one Subversion listed for it, else the one of the nearest
     * listed ancestor when that is unversioned or ignored (what lies inside is the same); a path
     * neither covers is asked for on its own.
     */
    @NotNull
    NodeState getNodeState(@NotNull RepoPath path) throws SubversionException {
        // Listed or already looked up: answered from the cache.
        NodeState own = (NodeState) states.get(path);
        if (own != null) {
            return own;
        }
        // Walks up to and including the root, nearest ancestor first. The first listed ancestor
        // that is neither unversioned nor ignored ends the search.
        for (RepoPath parent = path.getParent(); parent != null; parent = parent.isRoot() ? null : parent.getParent()) {
            NodeState state = (NodeState) states.get(parent);
            if (state == NodeState.IGNORED || state == NodeState.UNVERSIONED) {
                return state;
            }
            if (state != null) {
                break;
            }
        }
        // Asks Subversion for this path alone. Caching the answer also makes the walk's filter
        // treat the path as listed from then on.
        Status status = client.getStatus(new File(root, path.getOsPath()));
        // No status at all counts as unversioned.
        NodeState state = status != null ? stateOf(status) : NodeState.UNVERSIONED;
        states.put(path, state);
        return state;
    }

    /**
     * Whether the walk leaves out a directory Subversion did not list the content of: always a
     * nested working copy, and unversioned or ignored directories unless the scan is recursive.
     */
    boolean skipDirectory(@NotNull File dir, @NotNull RepoPath path, @NotNull NodeState state) {
        // A directory with its own admin area, other than the scanned one, is a nested working
        // copy and is always skipped.
        if (!dir.equals(adminDir) && new File(dir, AdminDirs.ADMIN_DIR_NAME).isDirectory()) {
            return true;
        }
        return !recursive && (state == NodeState.UNVERSIONED || state == NodeState.IGNORED);
    }

    @NotNull
    FileAttributesInfo toAttributesInfo(@NotNull BasicFileAttributes attributes) {
        return new FileAttributesInfo(attributes);
    }

    /** Takes the svn:externals definitions of a directory the property listing reported. */
    void handleInheritedProperties(String path, Map properties, Collection inheritedProperties) {
        // A directory whose listing has no properties defines no externals.
        if (properties == null) {
            return;
        }
        Object value = properties.get("svn:externals");
        if (value == null) {
            return;
        }
        // Byte values are decoded as UTF-8; any other value is taken by its string form.
        String text = value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
        RepoPath dir = collectorPath(path, false);
        // Definitions on a directory outside the root are ignored.
        if (dir == null) {
            return;
        }
        for (Iterator it = Externals.parse(text, true).iterator(); it.hasNext(); ) {
            ExternalsEntry entry = (ExternalsEntry) it.next();
            // The local path is taken relative to the defining directory. A later definition for
            // the same path replaces the earlier one.
            fileExternals.add(dir.join(entry.getLocalPath()), entry);
        }
    }

    private void readStatus(File file, ChangeKind4 kind, String repositoryRoot) throws SubversionException {
        // Subversion lists an external by its definition only: what it holds is another working
        // copy, which the model scans on its own as a nested root.
        client.status(file, kind, options.isCheckUpdates(), true, true, true, null,
                (statusPath, status) -> report(status, repositoryRoot));
    }

    /** Reads the svn:externals definitions below a versioned directory; other paths have none. */
    private void readExternals(File file, RepoPath path, ChangeKind4 kind) throws SubversionException {
        // Only a directory that Subversion listed as present is read, so readStatus has to run
        // first.
        if (!file.isDirectory() || states.get(path) != NodeState.PRESENT) {
            return;
        }
        // Reads the working revision, to the path's depth.
        client.listInheritedProperties(() -> file, Revision.WORKING, Revision.WORKING, kind, new InheritedProplistForwarder(this));
    }

    private void walk(File file) {
        try {
            // Symbolic links are not followed. The depth is unlimited, and the visitor decides
            // what to skip.
            Files.walkFileTree(file.toPath(), EnumSet.noneOf(FileVisitOption.class), Integer.MAX_VALUE, new StatusVisitor(this));
        } catch (IOException e) {
            // An I/O failure leaves collect unchecked and ends the scan of the remaining paths.
            throw new ConflictException("Could not scan " + file + ": " + e.getMessage());
        }
    }

    /** Records what Subversion listed for a path and passes it on as a directory or file status. */
    private void report(Status status, String repositoryRoot) {
        File file = new File(status.getPath());
        // Statuses outside the root are dropped here together with those without a state.
        RepoPath path = PathUtil.getRelativePath(root, file);
        // A requested path with nothing there is listed without a state: it is gone, not present.
        if (path == null || status.getNodeStatus() == Kind.none) {
            return;
        }
        NodeState state = stateOf(status);
        // Recorded before the handler is called, so the filter and getNodeState already see this
        // path.
        states.put(path, state);
        if (status.isConflicted()) {
            conflicted.add(path);
        }
        // Replacements count as additions.
        if (status.getNodeStatus() == Kind.added || status.getNodeStatus() == Kind.replaced) {
            added.add(path);
        }
        boolean ignored = state == NodeState.IGNORED;
        boolean versioned = status.isManaged();
        String url = status.getUrl();
        // The URL made relative to the repository root: for root R, the URL R + "/trunk/a.txt"
        // gives "/trunk/a.txt". A URL outside the root gives null.
        RepoPath repositoryPath = url != null && repositoryRoot != null && url.startsWith(repositoryRoot)
                ? RepoPath.parse(url.substring(repositoryRoot.length())) : null;
        // When Subversion reports neither a file nor a directory, the disk decides.
        boolean directory = status.getNodeKind() == NodeKind.dir
                || (status.getNodeKind() != NodeKind.file && file.isDirectory());
        if (directory) {
            // The same rule as skipDirectory, without the nested working copy check.
            boolean skipped = !recursive && (state == NodeState.UNVERSIONED || ignored);
            handler.onStatusDir(new LocalStatus(root, path, state, status.getRevisionNumber(), baseRevision, null, null, -1L, -1L,
                    status.getLastCommitAuthor(), Boolean.valueOf(status.isLocked()), repositoryPath, null, null,
                    status.isSwitched(), ignored, versioned, status.isConflicted(), status.getTextStatus(),
                    status.getPropStatus(), status.getLocalLock(), status, skipped));
        } else {
            // The size is -1 when the path is not a regular file, and the local time is -1 when
            // nothing is on disk.
            long size = file.isFile() ? file.length() : -1L;
            long localTime = file.exists() ? file.lastModified() : -1L;
            RepoPath copyFrom = null;
            Long copyFromRevision = null;
            // The copy source is read only for copied items. If reading it fails, the item is
            // still reported without a source.
            if (status.isCopied()) {
                try {
                    Info info = client.getInfo(file);
                    String copyFromUrl = info.getCopyFromUrl();
                    // Only a source inside the same repository root is kept.
                    if (copyFromUrl != null && repositoryRoot != null && copyFromUrl.startsWith(repositoryRoot)) {
                        copyFrom = RepoPath.parse(copyFromUrl.substring(repositoryRoot.length()));
                        copyFromRevision = Long.valueOf(info.getCopyFromRev());
                    }
                } catch (SubversionException e) {
                    LOG.warn("Could not read the copy source of " + file, e);
                }
            }
            // Microseconds become milliseconds: 1_500_000 µs gives 1500 ms.
            handler.onStatus(new RemoteStatus2(root, path, state, status.getRevisionNumber(), baseRevision, copyFrom, null, size, size,
                    status.getLastCommitAuthor(), Boolean.valueOf(status.isLocked()), repositoryPath, null, null,
                    status.isSwitched(), ignored, versioned, status.isConflicted(), status.getTextStatus(),
                    status.getPropStatus(), status.getLocalLock(), status, status.getLastChangedDateMicros() / 1000L, localTime,
                    copyFromRevision));
        }
    }

    @NotNull
    private static NodeState stateOf(@NotNull Status status) {
        // Missing and incomplete items are absent. Every other kind, such as modified, added or
        // deleted, counts as present.
        Kind kind = status.getNodeStatus();
        if (kind == Kind.ignored) {
            return NodeState.IGNORED;
        }
        if (kind == Kind.unversioned) {
            return NodeState.UNVERSIONED;
        }
        if (kind == Kind.missing || kind == Kind.incomplete) {
            return NodeState.ABSENT;
        }
        return NodeState.PRESENT;
    }

    /** The reach of the scan: the requested paths, each with its depth. */
    static final class Scope {
        private final RevisionSet paths;

        Scope(@NotNull RevisionSet paths) {
            this.paths = paths;
        }

        /** Whether the path is requested itself or lies within the reach of a requested ancestor. */
        boolean includes(@NotNull RepoPath path, boolean isFile) {
            return paths.contains(path, isFile);
        }

        /**
         * How far the scan reaches below the path: its own requested depth, everything below a
         * path inside an INFINITY request, else the path alone.
         */
        @NotNull
        ChangeKind4 getChangeKind(@NotNull RepoPath path) {
            // An exact request wins, and the first matching entry decides.
            for (Iterator it = paths.getEntries().iterator(); it.hasNext(); ) {
                Object entry = it.next();
                if (entry instanceof PathEntry && ((PathEntry) entry).getPath().equals(path)) {
                    return ((PathEntry) entry).getKind();
                }
                if (entry instanceof ChangeRecord && ((ChangeRecord) entry).getPath().equals(path)) {
                    return ((ChangeRecord) entry).getReach();
                }
            }
            // Ancestors are checked nearest first, up to the root. Only a path entry of INFINITY
            // extends its reach; change records of ancestors do not.
            for (RepoPath parent = path.isRoot() ? null : path.getParent(); parent != null; parent = parent.isRoot() ? null : parent.getParent()) {
                for (Iterator it = paths.getEntries().iterator(); it.hasNext(); ) {
                    Object entry = it.next();
                    if (entry instanceof PathEntry && ((PathEntry) entry).getPath().equals(parent)
                            && ((PathEntry) entry).getKind() == ChangeKind4.INFINITY) {
                        return ChangeKind4.INFINITY;
                    }
                }
            }
            // A path that no request reaches is scanned alone.
            return ChangeKind4.EMPTY;
        }
    }

    /** Which paths the walk reports: those Subversion's status did not list itself. */
    static final class Filter {
        private final StatusWalker walker;

        Filter(@NotNull StatusWalker walker) {
            this.walker = walker;
        }

        /**
         * A file is reported when Subversion did not list it; a directory is looked at when
         * Subversion did not list its content (it is unversioned, ignored, or lies in such a one).
         */
        boolean accepts(@NotNull RepoPath path, boolean isFile) {
            // A path with no recorded state was not listed by Subversion.
            NodeState state = (NodeState) walker.states.get(path);
            if (isFile) {
                return state == null;
            }
            // Directories Subversion listed as unversioned or ignored still need walking, because
            // their content was not listed.
            return state == null || state == NodeState.UNVERSIONED || state == NodeState.IGNORED;
        }
    }

    /** The file externals defined below the scanned paths, by the path of the external file. */
    static final class FileExternals {
        /**
         * One entry per external path.
         */
        private final Map entries = new HashMap();

        void add(@NotNull RepoPath path, @NotNull ExternalsEntry entry) {
            entries.put(path, entry);
        }

        @Nullable
        ExternalsEntry find(@NotNull RepoPath path) {
            return (ExternalsEntry) entries.get(path);
        }
    }
}
