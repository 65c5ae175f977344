package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the cells of one kind of tree node: its icon, its details text and the text of its change type. */
public interface TreeCellRenderer {
    /** The icon of the node, or null for none. */
    @Nullable
    CellValue getImage(@NotNull Object node, @NotNull CellContext context);

    /** Writes the node's main text, such as its path and where it was copied from. */
    void writeDetails(@NotNull Object node, @NotNull CellContext context, @NotNull ProgressSink2 writer);

    /** Writes the name of the node's change type; nothing for a node without one. */
    void writeType(@NotNull Object node, @NotNull ProgressSink2 writer);
}
