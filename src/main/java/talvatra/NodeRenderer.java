package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the rows of a tree of nodes: the icon of a node, its row text, and the line that tells where it is. */
public interface NodeRenderer<T> {

    /** The icon of the node; null for none. */
    @Nullable
    CellValue getIcon(@NotNull T node, @NotNull CellContext context);

    /**
     * Writes the row text of the node to the sink.
     */
    void writeRow(@NotNull T node, @NotNull CellContext context, @NotNull ProgressSink2 sink);

    /**
     * Writes the line that tells where the node is.
     */
    void writeLocation(@NotNull T node, @NotNull ProgressSink2 sink);
}
