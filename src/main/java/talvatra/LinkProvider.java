package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The merges between the nodes of a revision graph, read from the merged revisions the nodes' log entries carry: each merged revision links the node of the branch it was made on to the node that merged it. A merge is complete when the merging revision changed every path the merged revision changed. */
final class LinkProvider {
    private final List mergeLinks = new ArrayList();
    private final Set links = new LinkedHashSet();

    /** Reads the merges among the nodes (GraphNode) of a newly built graph. */
    public synchronized void setNodes(@NotNull Collection nodes) {
        // Both are emptied first, so a rebuilt graph keeps none of the previous graph's merges.
        mergeLinks.clear();
        links.clear();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            GraphNode target = (GraphNode) it.next();
            for (Iterator children = target.getRevisionInfo().getChildren().iterator(); children.hasNext(); ) {
                LogEntry2 merged = (LogEntry2) children.next();
                GraphNode source = findSource(nodes, merged);
                // Skipped when no node of the merged revision's branch exists up to that revision,
                // or when the node merged its own revision.
                if (source == null || source == target) {
                    continue;
                }
                mergeLinks.add(new MergeLink(new Revision2(source.getPath().getPath(), merged.getRevision()), target.getPath(),
                        isComplete(merged, source.getRepository(), target.getRevisionInfo(), target.getRepository())));
                // One link is kept per pair of locations, in the order first found.
                links.add(new Link(source.getRepository(), target.getRepository()));
            }
        }
    }

    /** The merges between locations, for connecting the graph's nodes. */
    @NotNull
    public synchronized Collection getLinks() {
        // A copy, so callers may change it freely.
        return new ArrayList(links);
    }

    /** The merges (MergeLink) made from the node. */
    @NotNull
    public synchronized List linksFor(@NotNull GraphNode node) {
        List result = new ArrayList();
        Revision2 path = node.getPath();
        for (Iterator it = mergeLinks.iterator(); it.hasNext(); ) {
            MergeLink link = (MergeLink) it.next();
            // Matches on the path alone, so merges from every revision of the node's path are
            // included.
            if (link.getSource().getPath().equals(path.getPath())) {
                result.add(link);
            }
        }
        return result;
    }

    /** The merges (MergeLink) that start or end at the node. */
    @NotNull
    public synchronized Collection getLinks(@NotNull GraphNode node) {
        List result = new ArrayList();
        for (Iterator it = mergeLinks.iterator(); it.hasNext(); ) {
            MergeLink link = (MergeLink) it.next();
            if (link.appliesTo(node.getPath()) || link.getSource().getPath().equals(node.getPath().getPath())) {
                result.add(link);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /** The node of the branch the merged revision changed, at the latest revision not after it. */
    @Nullable
    private static GraphNode findSource(@NotNull Collection nodes, @NotNull LogEntry2 merged) {
        GraphNode best = null;
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            GraphNode node = (GraphNode) it.next();
            // Example: with nodes of the branch at r10 and r40, a revision merged from r35 belongs
            // to the r10 node.
            if (node.getPath().getRevision() > merged.getRevision() || !touches(merged, node.getRepository())) {
                continue;
            }
            // Of nodes with equal revisions, the first one found is kept.
            if (best == null || node.getPath().getRevision() > best.getPath().getRevision()) {
                best = node;
            }
        }
        return best;
    }

    private static boolean touches(@NotNull LogEntry2 entry, @NotNull SvnUrl branch) {
        for (Iterator it = entry.getChanges().iterator(); it.hasNext(); ) {
            // A change counts when its URL has a path relative to the branch.
            if (((PathChange) it.next()).getUrl().getPathRelativeTo(branch) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: the merged revision changed trunk/a and trunk/b, the merge changed only branch/a,
     * so it is incomplete. Changes outside either branch are not counted.
     */
    private static boolean isComplete(@NotNull LogEntry2 merged, @NotNull SvnUrl sourceBranch, @NotNull LogEntry2 merging, @NotNull SvnUrl targetBranch) {
        Set changedInTarget = new HashSet();
        for (Iterator it = merging.getChanges().iterator(); it.hasNext(); ) {
            RepoPath relative = ((PathChange) it.next()).getUrl().getPathRelativeTo(targetBranch);
            if (relative != null) {
                changedInTarget.add(relative);
            }
        }
        for (Iterator it = merged.getChanges().iterator(); it.hasNext(); ) {
            RepoPath relative = ((PathChange) it.next()).getUrl().getPathRelativeTo(sourceBranch);
            if (relative != null && !changedInTarget.contains(relative)) {
                return false;
            }
        }
        return true;
    }
}
