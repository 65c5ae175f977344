package talvatra;

/** An extra marking a graph model may put on a vertex of the revision graph, drawn over the vertex's own shape. */
public interface VertexDecoration {
}
