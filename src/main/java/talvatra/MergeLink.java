package talvatra;

import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** A merge between two nodes of the revision graph: a revision of the source node was merged into the target node, completely or for some paths only. */
final class MergeLink {
    private final Revision2 source;
    private final Revision2 target;
    private final boolean complete;

    MergeLink(@NotNull Revision2 source, @NotNull Revision2 target, boolean complete) {
        this.source = source;
        this.target = target;
        this.complete = complete;
    }

    /** The node merged from. */
    @NotNull
    public Revision2 getSource() {
        return source;
    }

    /** The node merged into. */
    @NotNull
    public Revision2 getTarget() {
        return target;
    }

    /** Whether every change of the merged revision was merged; a partial merge is drawn dashed. */
    public boolean isComplete() {
        return complete;
    }

    /** Whether the merge starts or ends at the node. */
    public boolean appliesTo(@NotNull Revision2 node) {
        return source.equals(node) || target.equals(node);
    }

    /** Whether an edge from the node to one of the target nodes is this merge, in either direction. */
    public boolean matches(@NotNull Revision2 node, @NotNull Set targetNodes) {
        // && binds tighter than ||. Either this node is the source and the target is listed, or it
        // is the target and the source is listed.
        return source.equals(node) && targetNodes.contains(target) || target.equals(node) && targetNodes.contains(source);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MergeLink)) {
            return false;
        }
        MergeLink link = (MergeLink) other;
        // Completeness is part of identity, so a complete merge and a partial merge between the
        // same nodes are distinct links.
        return source.equals(link.source) && target.equals(link.target) && complete == link.complete;
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares.
        return Objects.hash(source, target, Boolean.valueOf(complete));
    }
}
