package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** How the tree of the revision graph sees its items: each item's key, its children and the layout of its node. */
public interface TreeAdapter {

    /** The key the item is known by in the tree. */
    Long getKey(Object item);

    /** The children of the item, in the order they show. */
    List childrenOf(Object item);

    /** The layout of the item's node. */
    @NotNull
    NodeLayout getNode(Object item);
}
