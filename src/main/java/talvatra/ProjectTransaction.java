package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A transaction of a project: a tree of working copy nodes, known by the key of each node. */
public interface ProjectTransaction {

    /** The node at the top of the transaction's tree. */
    @NotNull
    PathNode getRootNode();

    /** The child nodes (PathNode) of the node with the given key, in order. */
    @NotNull
    List getChildNodes(@NotNull Object nodeKey);
}
