package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows an item of a tree: its state icon, its state text and its details text. */
public interface ItemFormatter {

    /** The icon of the item's state. */
    CellValue getStateIcon(@NotNull Object item, @NotNull CellContext context);

    /** Writes the item's state text, such as its path and revision. */
    void writeState(@NotNull Object item, @NotNull CellContext context, @NotNull ProgressSink2 sink);

    /** Writes the details of the item. */
    void writeDetails(@NotNull Object item, @NotNull ProgressSink2 sink);
}
