package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Supplies and matches the children of tree nodes when a tree is brought in line with its data. */
public interface ChildrenProvider extends Comparator {
    /** The values the children of node should show, in order. */
    @NotNull
    default List getChildObjects(@NotNull RootNode node) {
        // Each default calls the next in the chain, so a provider may override whichever one it
        // likes.
        return getChildren(node);
    }

    @NotNull
    default List getChildren(@NotNull RootNode node) {
        // The cast selects the Object overload; without it the call would reach this same method
        // again.
        return getChildren((Object) node);
    }

    /** By default the values the current children show, so the tree keeps what it has. */
    @NotNull
    default List getChildren(@NotNull Object parent) {
        List values = new ArrayList();
        // The parent must be a RootNode, or the cast throws ClassCastException.
        for (Object child : ((RootNode) parent).getChildren()) {
            // Tree nodes stand for their value; other children stand for themselves.
            values.add(child instanceof TreeNode ? ((TreeNode) child).getValue() : child);
        }
        return values;
    }

    /** A new node showing value. */
    @NotNull
    default RootNode createNode(@NotNull Object value) {
        return new TreeNode(value);
    }

    /** Brings node up to date with value; true when it changed and must be shown again. */
    default boolean updateNode(@NotNull RootNode node, @NotNull Object value) {
        return setValue(node, value);
    }

    default boolean setValue(@NotNull RootNode node, @NotNull Object value) {
        // Nodes that are not TreeNodes cannot take a value, and an equal value needs no redraw;
        // both give false.
        if (!(node instanceof TreeNode) || value.equals(((TreeNode) node).getValue())) {
            return false;
        }
        ((TreeNode) node).setValue(value);
        return true;
    }

    /** Orders an existing node against a value: 0 when the node shows that value. */
    default int compareItems(@NotNull RootNode node, @NotNull Object value) {
        return compareNodes(node, value);
    }

    default int compareNodes(@NotNull RootNode node, @NotNull Object value) {
        // Values are compared, so a node showing the value compares 0 under the default ordering.
        return compare(node instanceof TreeNode ? ((TreeNode) node).getValue() : node, value);
    }

    /** Orders two values by their text unless the provider knows better. */
    @Override
    default int compare(Object value1, Object value2) {
        // Text order: null compares as "null", and "10" sorts before "9".
        return String.valueOf(value1).compareTo(String.valueOf(value2));
    }
}
