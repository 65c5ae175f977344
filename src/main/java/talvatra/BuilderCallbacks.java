package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the revision graph layout asks the graph builder about a node: the lane it belongs to and the node a new lane opens from. */
final class BuilderCallbacks {
    @NotNull
    private final RevisionGraphBuilder builder;

    BuilderCallbacks(@NotNull RevisionGraphBuilder builder) {
        this.builder = builder;
    }

    /** The key of the node's lane: its repository path, so the nodes of one path share a lane. */
    @NotNull
    public Object getLaneKey(@NotNull GraphNode node) {
        // Nodes with equal paths share a lane whatever their revision.
        return node.getPath().getPath();
    }

    /**
     * The node whose lane a new lane of this node opens next to: its branch source when the builder
     * links branches to their sources, else the node it was copied from; null for the root.
     */
    @Nullable
    public GraphNode getSource(@NotNull GraphNode node) {
        List sources = node.getCopiedBranches();
        // Copied-from is used when the builder does not inline branches, or when the node has no
        // copied branches.
        if (!builder.isInlineBranches() || sources.isEmpty()) {
            sources = node.getCopiedFrom();
        }
        // Only the first source counts. Null when the chosen list is empty.
        return sources.isEmpty() ? null : (GraphNode) sources.get(0);
    }
}
