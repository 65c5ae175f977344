package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Renders the cells of tree nodes: the icon of a node's cell and its text. */
public interface CellHandler {

    /** The icon of the node's cell, or null for none. */
    @Nullable
    CellValue getValue(@NotNull TreeNode node, @NotNull CellContext context);

    /** Writes the text of the node's cell. */
    void fill(@NotNull TreeNode node, @NotNull CellContext context, @NotNull ProgressSink2 sink);
}
