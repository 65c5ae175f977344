package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Walks the existing child nodes of a tree node and the values its children should show side by
 * side, both in the provider's order: each step yields a node and the value it shows, a node whose
 * value is gone (no value), or a value that has no node yet (no node).
 */
public final class ItemPairIterator {

    private final Iterator nodes;
    private final Iterator values;
    private final ChildrenProvider matcher;
    @Nullable
    private RootNode nextNode;
    @Nullable
    private Object nextValue;
    @Nullable
    private RootNode node;
    @Nullable
    private Object value;

    /**
     * Both iterators must be sorted in the order compareItems uses. Each step takes the smaller
     * head, so an unsorted side leaves matching nodes and values unpaired.
     */
    public ItemPairIterator(@NotNull Iterator nodes, @NotNull Iterator values, @NotNull ChildrenProvider matcher) {
        this.nodes = nodes;
        this.values = values;
        this.matcher = matcher;
        this.nextNode = nodes.hasNext() ? (RootNode) nodes.next() : null;
        // A null value cannot be told from the end of values, so the walk stops taking values at
        // the first null.
        this.nextValue = values.hasNext() ? values.next() : null;
    }

    /** Moves to the next pair; false when both sides are used up. */
    public boolean advance() {
        if (nextNode == null && nextValue == null) {
            node = null;
            value = null;
            return false;
        }
        int order;
        if (nextNode == null) {
            order = 1;
        } else if (nextValue == null) {
            order = -1;
        } else if (nextNode instanceof TreeNode && ((TreeNode) nextNode).getValue() == nextValue) {
            // A node that shows the value already pairs with it, whatever order the provider knows.
            order = 0;
        } else {
            // Negative pairs the node with no value, positive pairs the value with no node, and
            // zero pairs both.
            order = matcher.compareItems(nextNode, nextValue);
        }
        node = order <= 0 ? nextNode : null;
        value = order >= 0 ? nextValue : null;
        // Only the heads used in this step move on; an unpaired head waits for the next step.
        if (node != null) {
            nextNode = nodes.hasNext() ? (RootNode) nodes.next() : null;
        }
        if (value != null) {
            nextValue = values.hasNext() ? values.next() : null;
        }
        return true;
    }

    /** The existing node of this step, or null when the value has no node yet. */
    @Nullable
    public RootNode getNode() {
        return node;
    }

    /** The value of this step, or null when the node's value is gone. */
    @Nullable
    public Object getValue() {
        return value;
    }
}
