package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column whose cells are written as rich text into a sink, with an optional icon, tooltip and sort order. */
public abstract class AbstractLabelRenderer extends ItemRenderer<Object> {
    private Alignment alignment = Alignment.DEFAULT;

    protected AbstractLabelRenderer() {
    }

    protected AbstractLabelRenderer(@NotNull String header) {
        super(header);
    }

    public void setAlignment(@NotNull Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public boolean isRightAligned() {
        // Only RIGHT counts; DEFAULT and any other alignment do not.
        return alignment == Alignment.RIGHT;
    }

    /** Whether a click on the cell selects the row. */
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void formatText(@NotNull Object item, boolean edit, @NotNull ProgressSink2 sink) {
        // Both formatText, whose edit flag is not used, and render write through renderCell,
        // fetchName, appendObject and appendLockTextFor. A subclass may override at any step of
        // that chain.
        renderCell(item, sink);
    }

    @Override
    public void render(@NotNull Object item, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        renderCell(item, sink);
    }

    protected void renderCell(@NotNull Object item, @NotNull ProgressSink2 sink) {
        fetchName(item, sink);
    }

    protected void fetchName(@NotNull Object item, @NotNull ProgressSink2 sink) {
        appendObject(item, sink);
    }

    protected void appendObject(@NotNull Object item, @NotNull ProgressSink2 sink) {
        appendLockTextFor(item, sink);
    }

    /** Writes the plain label; the end of the chain of text hooks. */
    protected void appendLockTextFor(@NotNull Object item, @NotNull ProgressSink2 sink) {
        sink.append(label(item));
    }

    @Override
    @Nullable
    public CellValue getIcon(@NotNull Object item, @NotNull CellContext context) {
        // The icon chain runs through fillRow to createLockIconFor; the cell context is not passed
        // on.
        return fillRow(item);
    }

    @Nullable
    public CellValue fillRow(@NotNull Object item) {
        return createLockIconFor(item);
    }

    /** Icon of the cell; none unless a subclass draws one. */
    @Nullable
    public CellValue createLockIconFor(@NotNull Object item) {
        return null;
    }

    /** Tooltip for the cell at horizontal position x; cells without tooltips add nothing. */
    public void appendTooltip(@NotNull Object item, int x, @NotNull ProgressSink2 sink) {
    }

    @Override
    public void addNodeTooltip(@NotNull RootNode node, @NotNull ProgressSink2 sink) {
        // A node's tooltip is asked for at horizontal position 0.
        appendTooltip(node, 0, sink);
    }

    @Override
    public int compare(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        // Sorting runs through compareObjects and compareItems to compareValues, which ends in the
        // label comparison of ItemRenderer.
        return compareObjects(item1, item2, ascending);
    }

    public int compareObjects(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        return compareItems(item1, item2, ascending);
    }

    public int compareItems(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        return compareValues(item1, item2, ascending);
    }

    /** Compares the labels; the end of the chain of sort hooks. */
    public int compareValues(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        return super.compare(item1, item2, ascending);
    }
}
