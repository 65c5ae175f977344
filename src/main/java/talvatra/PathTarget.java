package talvatra;

import org.jetbrains.annotations.NotNull;

/** Something that stands for a node of a working copy's tree, such as a dragged or dropped item. */
public interface PathTarget {

    /**
     * The node of the working copy's tree that this target stands for.
     */
    @NotNull
    PathNode getPathNode();
}
