/*
 * Adapts graph nodes to a generic tree interface. Each item is cast to GraphNode, keyed by its
 * branch input's key as a Long, drawn through its tree layout, and expanded into the nodes it is
 * linked with.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class BranchItemAdapter implements TreeAdapter {
    @NotNull
    public TextLayout2 getTreeNode(GraphNode node) {
        TextLayout2 layout = node.getTreeNode();
        if (layout == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return layout;
        }
    }

    /**
     * Children are listed as indirect copies, then direct copies, then merged branches. No node
     * appears twice, because GraphNode's add methods keep those three lists disjoint.
     */
    public List getChildren(GraphNode node) {
        ArrayList children = new ArrayList();
        children.addAll(node.getCopiedBranches());
        children.addAll(node.getCopiedFrom());
        children.addAll(node.getMergedBranches());
        return children;
    }

    public Long getRevisionNumber(GraphNode node) {
        // The key is boxed anew on each call, so two calls give equal but distinct Long objects.
        return new Long(node.getBranchNode().getKey());
    }

    @Override
    public Long getKey(Object item) {
        return this.getRevisionNumber((GraphNode) item);
    }

    @Override
    public List childrenOf(Object item) {
        return this.getChildren((GraphNode) item);
    }

    @Override
    @NotNull
    public NodeLayout getNode(Object item) {
        TextLayout2 layout = this.getTreeNode((GraphNode) item);
        if (layout == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return layout;
        }
    }
}
