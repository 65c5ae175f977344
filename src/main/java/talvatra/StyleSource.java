package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The graph model that revision graph layouts are measured and drawn from: its preferred size, the edges of each vertex and their decorations. */
public interface StyleSource {

    /**
     * Together with the height, this is the size a layout of the whole graph starts from.
     */
    int getPreferredWidth();

    int getPreferredHeight();

    /** The edges that lead from the vertex to the vertices it connects to. */
    @NotNull
    List<GraphEdge> getEdges(@NotNull GraphVertex vertex);

    /** The extra marking of the vertex, or null for none. */
    @Nullable
    VertexDecoration getDecoration(@NotNull GraphVertex vertex);
}
