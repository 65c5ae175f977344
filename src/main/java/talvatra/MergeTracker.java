package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers, for the nodes of a revision graph, what was merged into a node (its merge sources) and
 * which nodes a node was merged into (its merge targets), from the loaded merge info.
 */
public final class MergeTracker implements MergeInfoProvider {
    private final MergeInfoStore store;
    /**
     * setNodes copies the list, so later changes to the caller's list do not reach this field.
     */
    private List nodes = Collections.emptyList();
    /** Per node of the graph, in node order: its path and revision; computed when first needed. */
    @Nullable
    private List nodePaths;

    public MergeTracker(@NotNull MergeInfoStore store) {
        this.store = store;
    }

    /** Uses the nodes of a newly built graph. */
    public synchronized void setNodes(@NotNull List graphNodes) {
        // Clears nodePaths so they are recomputed from the new nodes.
        nodes = new ArrayList(graphNodes);
        nodePaths = null;
    }

    /** Forgets what was computed, after new merge info was loaded. */
    public synchronized void reset() {
        nodePaths = null;
    }

    /** The merge info of the node, or null when none is loaded for it. */
    @Nullable
    public MergeInfo getMergeSources(@NotNull Revision2 node) {
        // Not synchronized, since it only reads the store.
        return store.get(node);
    }

    /** The nodes whose merge info names the node's path with a range that holds the node's revision. */
    @NotNull
    public synchronized List<Revision2> getMergeTargets(@NotNull BranchInfo node) {
        Revision2 source = node.getPath();
        List<Revision2> targets = new ArrayList<Revision2>();
        for (Iterator it = getNodePaths().iterator(); it.hasNext(); ) {
            Revision2 candidate = (Revision2) it.next();
            // A node is never its own merge target.
            if (candidate.equals(source)) {
                continue;
            }
            MergeInfo info = store.get(candidate);
            // Nodes without loaded merge info are skipped.
            if (info != null && mergesFrom(info, source)) {
                targets.add(candidate);
            }
        }
        return targets;
    }

    @Override
    @Nullable
    public MergeInfo getMergedInfo(@NotNull Revision2 node) {
        return store.get(node);
    }

    @Override
    @Nullable
    public MergeInfo getPartialInfo(@NotNull Revision2 node) {
        MergeInfo merged = store.get(node);
        if (merged == null) {
            return null;
        }
        // Only non-inheritable ranges are kept; Subversion records these for merges that did not
        // reach a node's children.
        Mergeinfo partial = new Mergeinfo();
        for (Iterator it = merged.getPaths().iterator(); it.hasNext(); ) {
            String path = (String) it.next();
            for (Iterator ranges = merged.getRevisions(path).iterator(); ranges.hasNext(); ) {
                RevisionRange range = (RevisionRange) ranges.next();
                if (!range.isInheritable()) {
                    partial.addRevisionRange(path, range);
                }
            }
        }
        // A node with merge info but no such range still gives a wrapped empty merge info, not
        // null.
        return MergeInfo.wrap(partial);
    }

    @Override
    @Nullable
    public MergeInfo getEligibleInfo(@NotNull Revision2 node) {
        MergeInfo merged = store.get(node);
        if (merged == null) {
            return null;
        }
        // Everything of the paths merged from, from their start up to the node's revision.
        Mergeinfo history = new Mergeinfo();
        for (Iterator it = merged.getPaths().iterator(); it.hasNext(); ) {
            // For example, at node revision 50, each merged path gets the range 0 to 50.
            history.addRevisionRange((String) it.next(), new RevisionRange(Revision.getInstance(0L), Revision.getInstance(node.getRevision())));
        }
        return MergeInfo.subtract(merged, MergeInfo.wrap(history));
    }

    private static boolean mergesFrom(MergeInfo info, Revision2 source) {
        for (Iterator it = info.getPaths().iterator(); it.hasNext(); ) {
            String path = (String) it.next();
            // The merge info path is parsed before comparing, and a match also needs the node's
            // revision inside one of that path's ranges.
            if (RepoPath.parse(path).equals(source.getPath()) && MergeInfo.containsRevision(source.getRevision(), info.getRevisions(path))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only getMergeTargets calls this, so it always runs while holding the lock.
     */
    private List getNodePaths() {
        if (nodePaths == null) {
            List paths = new ArrayList(nodes.size());
            for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                paths.add(((BranchInfo) it.next()).getPath());
            }
            nodePaths = paths;
        }
        return nodePaths;
    }
}
