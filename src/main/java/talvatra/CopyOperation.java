/*
 * Copies or moves one or more repository sources to a destination URL as one commit and returns a
 * one-line summary with the new revision. performCopy checks preconditions, then commitCopy picks
 * a path from the first source's node kind and the flags: directory contents copied child by child
 * through copyEntries, or the sources themselves through copyRemote for a move or copyAtRevision
 * for a copy. Each path lists, copies or moves through a client from ClientContext and gathers
 * commit infos, and the last one supplies the revision. execute2 runs the same steps inside the
 * background runner and turns the copy's own refusals into client errors.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.CommitInfo;
import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CopyOperation extends SvnRunnable {

    private static final Set errorCodes = new HashSet(Arrays
            .asList(160013, 170000));
    private final List sources;
    private final SvnUrl destination;
    private final Long revision;
    private final String commitMessage;
    private final boolean move;
    private final boolean allowMixedRevisions;

    public CopyOperation(List sources, Long revision, SvnUrl destination,
                         String commitMessage, boolean move, boolean allowMixedRevisions,
                         @NotNull ItemRevision item, @NotNull UiContext displayer) {
        super(item, displayer);

        this.sources = sources;
        this.destination = destination;
        this.revision = revision;
        this.commitMessage = commitMessage;
        this.move = move;
        this.allowMixedRevisions = allowMixedRevisions;
    }

    public static String performCopy(List sources, Long revision, SvnUrl destination,
                                     boolean move, boolean allowMixedRevisions,
                                     String commitMessage, ClientContext client) throws SubversionException {
        // Rejects an empty source list and a missing commit message before any repository call is
        // made.
        Check.isTrue(!sources.isEmpty(), "Sources are required");
        Check.required(commitMessage, "Commit message is required");
        if (move) {
            // A move needs both no browsing revision and no per-source revision; for example a
            // move with revision 5, or with one source pinned to 5, throws ConflictException.
            if (revision != null || !isHeadOnly(sources)) {
                throw new ConflictException(
                        "Entries can only be moved from the HEAD revision.",
                        "To resolve, switch browsing to the HEAD revision and try again.");
            }
        }
        final Long commitRevision =
                commitCopy(sources, revision, destination, move, allowMixedRevisions,
                        commitMessage, client);
        // Example: one source with a null revision committed as revision 12 gives the decoded
        // source URL, "(HEAD)", the destination and "(12)".
        return String.format("Copied %s + (%s) to %s (%d)", describeSources(sources),
                revisionText(revision), destination, commitRevision);
    }

    private static Long commitCopy(List sources, Long revision, SvnUrl destination,
                                   boolean move, boolean allowMixedRevisions,
                                   String commitMessage, ClientContext client) throws SubversionException {
        // Moves always use HEAD, which performCopy has already required; a copy uses the given
        // revision number, or HEAD when it is null.
        final Revision rev = move ? Revision.HEAD : (revision != null ? Revision.getInstance(revision.longValue()) : Revision.HEAD);
        // With several sources the operation is anchored at their common ancestor URL; with one,
        // at that source's own URL.
        final SvnUrl sourceParent =
                sources.size() > 1 ? commonParent(sources) :
                        (((RevisionedItem) sources.get(0))).getUrl();
        // Only the first source's kind is checked, so a mixed list of files and directories
        // follows the first item's path.
        final boolean isDir = isDirectory(client, sources, rev);
        final List infos;
        // Directory sources with mixed revisions allowed are expanded into their immediate
        // children, and those children are copied or moved instead.
        if (isDir && allowMixedRevisions) {
            infos = copyEntries(client, sourceParent, sources, rev, destination, move,
                    commitMessage);
        } else {
            // Otherwise the sources go as a whole; whether the first one is not a directory is
            // passed as the fifth argument and true as the sixth.
            final boolean notDir = !isDir;
            if (move) {
                infos = copyRemote(client, sourceParent, extractUrls(sources), destination,
                        notDir, true, commitMessage);
            } else {
                infos = copyAtRevision(client, sourceParent, sources, rev, destination,
                        notDir, true, commitMessage);
            }
        }
        // Throws if the client reported no commit; otherwise the last collected commit's revision
        // is the result, so infos for revisions 11 and 12 give 12.
        Check.isTrue(!infos.isEmpty(), "Commit info is empty");
        return ((CommitInfo) infos.get(infos.size() - 1)).getRevision();
    }

    private static boolean exists(@NotNull final ClientContext client,
                                  @NotNull final SvnUrl url, @NotNull final Revision rev) {
        // Only a numbered revision becomes a number; HEAD and other kinds map to null, which is
        // what the repository lookup then receives.
        final Long number =
                rev.getKind() == Revision.Kind.number ? Long.valueOf(((Revision.Number) rev).getNumber())
                        : null;
        final NodeKindType kind = client.getRepository(url).getNodeKind(url, number);
        // Any other kind, including no node at all, counts as not existing.
        return NodeKindType.FILE == kind || NodeKindType.DIR == kind;
    }

    private static List copyEntries(@NotNull ClientContext client, @NotNull SvnUrl url,
                                    @NotNull List items, @NotNull Revision rev, @NotNull SvnUrl destination,
                                    boolean move, String commitMessage) throws SubversionException {
        // For a move, each source's immediate children are listed at HEAD and all their URLs are
        // moved together; the sixth argument is true when the destination does not exist at rev.
        if (move) {
            final List urls = new ArrayList();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                RevisionedItem item = (RevisionedItem) iterator.next();
                SvnUrl itemUrl = item.getUrl();
                final Set entries =
                        collectLog(client, itemUrl, Revision.HEAD, Revision.HEAD);
                urls.addAll(toUrls(itemUrl, entries));
            }
            return copyRemote(client, url, urls, destination, true, !exists(client,
                    destination, rev), commitMessage);
        }
        final List entries = new ArrayList();
        final Iterator rEnd = items.iterator();
        while (rEnd.hasNext()) {
            final RevisionedItem i = (RevisionedItem) rEnd.next();
            // For a copy, each source is listed from rev to its own revision, or to HEAD when it
            // has none, and every child is pinned to rev.
            final Set subEntries =
                    collectLog(client, i.getUrl(), rev,
                            (i.getRevision() != null ? Revision.getInstance(i.getRevision()
                                    .longValue()) : Revision.HEAD));
            // Example: /trunk listed at revision 10 with children a and b yields /trunk/a@10 and
            // /trunk/b@10; with rev HEAD the children carry a null revision.
            entries.addAll(toSourceEntries(i.getUrl(), subEntries, rev));
        }
        return copyAtRevision(client, url, entries, rev, destination, true, true,
                commitMessage);
    }

    private static List copyRemote(@NotNull ClientContext client, @NotNull SvnUrl url,
                                   @NotNull List items, @NotNull SvnUrl destination, boolean move,
                                   boolean allowMixed, String commitMessage) throws SubversionException {
        final NotificationHandler subClient = null;
        final CommitInfoCollector collector = new CommitInfoCollector();
        // Platform line separators become "\n", so a message typed as "a\r\nb" on Windows is
        // committed as "a\nb"; a null message is passed on unchanged.
        if (commitMessage != null) {
            commitMessage =
                    commitMessage.replace(System.getProperty("line.separator"),
                            "\n");
        }
        // The commit message goes through a validator callback, and each resulting commit is
        // recorded by the collector whose list is returned.
        client.createClient(subClient).moveSources(items, destination, false, move,
                allowMixed, null,
                new CommitMessageValidator(commitMessage),
                collector);
        return collector.getCommitInfos();
    }

    private static Set collectLog(@NotNull ClientContext client, @NotNull SvnUrl url,
                                  @NotNull Revision start, @NotNull Revision end) throws SubversionException {
        // LinkedHashSet keeps the listing order and drops entries equal to one already added.
        final Set entries = new LinkedHashSet();
        // Immediate depth returns only direct children, and EntryCollector leaves out the listed
        // directory itself.
        client.createClient(null).list(url, start, end,
                ChangeKind4.IMMEDIATES, -1, false,
                new EntryCollector(entries));
        return entries;
    }

    private static List copyAtRevision(@NotNull ClientContext client, @NotNull SvnUrl url,
                                       @NotNull List items, @NotNull Revision rev, @NotNull SvnUrl destination,
                                       boolean move, boolean allowMixed, String commitMessage) throws SubversionException {
        final CommitInfoCollector collector = new CommitInfoCollector();
        // Same line-separator normalization as copyRemote, so both copy paths commit identical
        // message text.
        if (commitMessage != null) {
            commitMessage =
                    commitMessage.replace(System.getProperty("line.separator"),
                            "\n");
        }
        // Copies the listed items at rev into destination, with HEAD as the second revision
        // argument.
        client.createClient().copyRevisions(items, rev, Revision.HEAD, destination,
                move, allowMixed, null,
                new CommitMessageValidator(commitMessage),
                collector);
        return collector.getCommitInfos();
    }

    private static boolean isDirectory(@NotNull ClientContext client, @NotNull List items,
                                       @NotNull Revision rev) throws SubversionException {
        final NodeKind kind = getNodeKind(client, (RevisionedItem) items.get(0), rev);
        return NodeKind.dir == kind;
    }

    @Nullable
    private static NodeKind getNodeKind(@NotNull ClientContext client, @NotNull RevisionedItem item,
                                        @NotNull Revision rev) throws SubversionException {
        // A source's own revision takes precedence as the second revision; without one, rev is
        // used for both.
        final Revision itemRev =
                item.getRevision() != null ? Revision
                        .getInstance(item.getRevision().longValue()) : rev;
        return queryNodeKind(client, item.getUrl(), rev, itemRev);
    }

    @Nullable
    private static NodeKind queryNodeKind(@NotNull ClientContext client, @NotNull SvnUrl url,
                                          @NotNull Revision rev, @NotNull Revision revision1) throws SubversionException {
        final InfoCollector collector = new InfoCollector();
        client.createClient().fetchInfoAt(url, rev, revision1, ChangeKind4.EMPTY,
                collector);
        // Null when the client reported no info, so isDirectory then treats the source as not a
        // directory.
        return collector.hasInfo() ? collector.getInfo().getKind() : null;
    }

    @NotNull
    private static SvnUrl commonParent(@NotNull List items) {
        final List urls = new ArrayList();
        // Gathers every source URL and lets SvnUrl.commonAncestorOf pick the shared parent.
        for (Iterator i$ = items.iterator(); i$.hasNext(); urls.add(((RevisionedItem) i$
                .next()).getUrl())) {
            ;
        }
        final SvnUrl parent = SvnUrl.commonAncestorOf(urls);
        return parent;
    }

    @NotNull
    private static List extractUrls(@NotNull List items) {
        final List urls = new ArrayList();
        for (Iterator i$ = items.iterator(); i$.hasNext(); urls.add(((RevisionedItem) i$
                .next()).getUrl())) {
            ;
        }
        return urls;
    }

    @NotNull
    private static List toUrls(@NotNull SvnUrl url, Collection collection) {
        final List urls = new ArrayList();
        for (Iterator i$ = collection.iterator(); i$.hasNext(); urls
                .add(childUrl(url, (DirEntry) i$.next()))) {
            ;
        }
        return urls;
    }

    @NotNull
    private static List toSourceEntries(SvnUrl url, Collection collection,
                                        @NotNull Revision rev) {
        final List items = new ArrayList();
        final Iterator i$ = collection.iterator();
        while (i$.hasNext()) {
            final DirEntry entry = (DirEntry) i$.next();
            items.add(RevisionedItem.of(childUrl(url, entry),
                    (rev.getKind() == Revision.Kind.number ? Long.valueOf(((Revision.Number) rev)
                            .getNumber()) : null)));
        }
        return items;
    }

    private static SvnUrl childUrl(@NotNull SvnUrl url, @NotNull DirEntry entry) {
        // Appends the entry's relative path to the parent URL in encoded form.
        return url.appendPathEncoded(RepoPath.parse(entry.getPath()));
    }

    private static String revisionText(Long revision) {
        // A null revision is shown as HEAD in the summary.
        return revision != null ? revision.toString() : "HEAD";
    }

    private static String describeSources(@NotNull List items) {
        // Joins decoded source URLs with ", ", so two sources give "first, second" and one gives
        // just its URL.
        final StringBuilder res = new StringBuilder();
        final Iterator i$ = items.iterator();
        while (i$.hasNext()) {
            final RevisionedItem item = (RevisionedItem) i$.next();
            if (res.length() > 0) {
                res.append(", ");
            }
            res.append(item.getUrl().toDecodedString());
        }
        return res.toString();
    }

    private static boolean isHeadOnly(List items) {
        // A null list counts as HEAD only; any source with its own revision makes the result
        // false.
        if (items == null) {
            return true;
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            RevisionedItem item = (RevisionedItem) it.next();
            if (item.getRevision() != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected EdtAction execute2(ClientContext svnClient, ProgressScope progressUi,
                                 CancelToken cancelToken) throws SubversionException {
        // Runs the whole copy with the values given at construction; the summary string is not
        // used here, and no follow-up action is returned.
        try {
            performCopy(this.sources, this.revision, this.destination, this.move,
                    this.allowMixedRevisions, this.commitMessage, svnClient);
        } catch (IllegalArgumentException | ConflictException e) {
            // The copy's own refusals, such as a missing message, reach the user as Subversion's errors do.
            throw ClientException.fromException(e);
        }
        return null;
    }
}
