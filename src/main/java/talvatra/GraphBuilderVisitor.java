package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the tree a revision graph is laid out from, walking the log of the graph root from the origin revision upwards (oldest entry first): the origin is the root; a copy of a followed path starts a new branch below the node it was copied from; a change of a followed path (or, when children are reported, of anything below it) continues it; a deletion ends it with a hidden node. */
final class GraphBuilderVisitor implements EntryConsumer {
    private final SvnUrl repositoryRoot;
    private final SvnUrl graphRoot;
    private final LockInfo origin;
    private final boolean reportChildren;
    /** The followed paths (SvnUrl) to their latest node. */
    private final Map live = new HashMap();
    /**
     * Set by the first entry at or after the origin revision; null until then.
     */
    @Nullable
    private RevisionGraphInput root;

    /**
     * @param repositoryRoot the URL the log's paths are relative to, and the graph's paths too
     * @param graphRoot      changes outside this URL are left out
     * @param origin         the path and revision the graph starts at
     * @param reportChildren whether changes below a followed path add nodes to it
     */
    GraphBuilderVisitor(@NotNull SvnUrl repositoryRoot, @NotNull SvnUrl graphRoot, @NotNull LockInfo origin, boolean reportChildren) {
        this.repositoryRoot = repositoryRoot;
        this.graphRoot = graphRoot;
        this.origin = origin;
        this.reportChildren = reportChildren;
    }

    @Override
    public void accept(VisitTarget target) {
        // An entry without a revision closes the merged revisions of the entry before it.
        if (target.getRevision() < 0) {
            return;
        }
        LogEntry2 entry = new LogEntry2(target, repositoryRoot);
        long revision = entry.getRevision();
        // Older entries are skipped, so the graph starts at the origin.
        if (revision < origin.getRevision()) {
            return;
        }
        // An entry with children carries merged revisions; its nodes are marked merged.
        boolean merged = target.hasChildren();
        if (root == null) {
            // The first accepted entry becomes the root whatever its changes, on the origin's
            // path.
            root = new RevisionGraphInput(null, entry, pathAt(origin.getPath(), revision), null, merged, true);
            live.put(origin.getPath(), root);
            return;
        }
        List changes = new ArrayList(entry.getChanges());
        // Followed paths already given a node by this entry, so one entry adds at most one node
        // per path: two changes below a followed path give one node.
        Set continued = new HashSet();
        // Dropped after the loop, so later changes in the same entry still find the deleted path.
        List removed = new ArrayList();
        for (Iterator it = changes.iterator(); it.hasNext(); ) {
            PathChange change = (PathChange) it.next();
            SvnUrl url = change.getUrl();
            if (!graphRoot.isAncestorOf(url)) {
                continue;
            }
            ChangeAction action = change.getAction();
            SvnUrl copyUrl = change.getCopyUrl();
            // A copy that is neither a deletion nor a modification starts a branch when its source
            // lies in a followed path.
            if (copyUrl != null && action != ChangeAction.DELETED && action != ChangeAction.MODIFIED) {
                SvnUrl sourcePath = followedPathOf(copyUrl);
                if (sourcePath != null) {
                    // The parent is the source's latest node, not the node at the copy revision.
                    RevisionGraphInput source = (RevisionGraphInput) live.get(sourcePath);
                    RevisionGraphInput branch = new RevisionGraphInput(source, entry, pathAt(url, revision),
                            pathAt(copyUrl, change.getCopyRevision()), merged, true);
                    live.put(url, branch);
                    // The new branch takes no further node from this entry.
                    continued.add(url);
                    continue;
                }
            }
            SvnUrl followed = followedPathOf(url);
            // A path with no followed path at or above it is not in the graph.
            if (followed == null || continued.contains(followed)) {
                continue;
            }
            RevisionGraphInput current = (RevisionGraphInput) live.get(followed);
            // Only deleting the followed path itself ends it; deleting something below it is
            // treated as a change.
            if (action == ChangeAction.DELETED && url.equals(followed)) {
                // The end node is not kept in live, so nothing continues after it.
                new RevisionGraphInput(current, entry, pathAt(url, revision), null, merged, false);
                removed.add(followed);
            } else if (url.equals(followed) || reportChildren) {
                live.put(followed, new RevisionGraphInput(current, entry, pathAt(followed, revision), null, merged, true));
                continued.add(followed);
            }
        }
        live.keySet().removeAll(removed);
    }

    /** The root node; the walk met no entry at or after the origin revision when there is none. */
    @NotNull
    public RevisionGraphInput getResult() {
        if (root == null) {
            throw new GraphBuildException("No log entry found for " + origin.getPath() + " at revision " + origin.getRevision());
        }
        return root;
    }

    /** The followed path that is the URL or lies above it, the deepest one when several do. */
    @Nullable
    private SvnUrl followedPathOf(@NotNull SvnUrl url) {
        SvnUrl best = null;
        for (Iterator it = live.keySet().iterator(); it.hasNext(); ) {
            SvnUrl path = (SvnUrl) it.next();
            // A path below the current best is deeper and wins: for /trunk/a/b with /trunk and
            // /trunk/a followed, /trunk/a is chosen.
            if (path.isAncestorOf(url) && (best == null || best.isAncestorOf(path))) {
                best = path;
            }
        }
        return best;
    }

    @NotNull
    private Revision2 pathAt(@NotNull SvnUrl url, long revision) {
        RepoPath path = url.getPathRelativeTo(repositoryRoot);
        // A URL not below the repository root keeps its own full path.
        return new Revision2(path != null ? path : url.getPath(), revision);
    }
}
