package talvatra;

/** The layout of a node of the revision graph in the graph column, as the tree of the graph sees the node. */
public interface NodeLayout {
}
