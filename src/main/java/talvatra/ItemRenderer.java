package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a check list or tree: its header, and how one row's cell is labelled, measured, painted, sorted and rendered. */
public abstract class ItemRenderer<T> implements ExportColumn {
    private final String header;
    private boolean enabled = true;

    protected ItemRenderer() {
        // Columns made without a header show and export an empty one.
        this("");
    }

    protected ItemRenderer(@NotNull String header) {
        this.header = header;
    }

    @NotNull
    public String getHeader() {
        return header;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Text alignment of the cells; numbers are right-aligned. */
    public boolean isRightAligned() {
        return false;
    }

    /** Plain cell text of a row, as the table shows and exports it. */
    @NotNull
    public String label(@NotNull T item) {
        String text = getText(item);
        // A null text becomes empty, so measuring, sorting and copying never meet null.
        return text != null ? text : "";
    }

    protected String getText(@NotNull T item) {
        // By default the row's own toString is its text.
        return String.valueOf(item);
    }

    /** Rich cell text of a row; the plain label unless a column formats it itself. */
    public void formatText(@NotNull T item, boolean edit, @NotNull ProgressSink2 sink) {
        sink.append(label(item));
    }

    public void appendSegments(@NotNull T item, int mode, @NotNull ProgressSink2 sink) {
        formatText(item, false, sink);
    }

    /** Sets the owner-drawn cell size of a row (SWT.MeasureItem). */
    public void measure(@NotNull Event event, @NotNull T item) {
        computeSize(event, item);
    }

    public void computeSize(@NotNull Event event, @NotNull T item) {
        Point size = event.gc.textExtent(label(item));
        // Math.max keeps any larger size already in the event, so this cell never shrinks what
        // earlier measuring set.
        event.width = Math.max(event.width, size.x);
        event.height = Math.max(event.height, size.y);
    }

    /** Paints an owner-drawn cell (SWT.PaintItem); the table itself draws plain labels. */
    public void paint(@NotNull Event event, @NotNull T item) {
        paintItem(event, item);
    }

    /**
     * Draws nothing by default; with paintsText false the table still draws the label.
     */
    public void paintItem(@NotNull Event event, @NotNull T item) {
    }

    /** Whether paint draws the cell's text itself, so the table leaves its own text out. */
    public boolean paintsText() {
        return false;
    }

    /** The object under a point of a row's cell: the row itself unless the column knows better. */
    @Nullable
    public Object getDataAt(@NotNull T item, @NotNull Point point) {
        return item;
    }

    /** Sort order of two rows, by their labels, ascending or descending. */
    public int compare(@NotNull T item1, @NotNull T item2, boolean ascending) {
        // Labels equal ignoring case compare as 0 in either direction; descending only flips the
        // sign.
        int result = label(item1).compareToIgnoreCase(label(item2));
        return ascending ? result : -result;
    }

    @Nullable
    public CellValue getIcon(@NotNull T item, @NotNull CellContext context) {
        return null;
    }

    public void render(@NotNull T item, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        sink.append(label(item));
    }

    /** The handler that renders tree cells for this column; the column itself. */
    @Nullable
    public Object getCellHandler() {
        // Returning the column means its getValue, fill, buildText, getNodeImage and addNodeText
        // render its tree cells.
        return this;
    }

    @Nullable
    public CellValue getValue(@NotNull TreeNode node, @NotNull CellContext context) {
        // Unchecked cast: a node that is not a T fails only where an overridden getIcon uses it as
        // one.
        return getIcon((T) node, context);
    }

    public void fill(@NotNull TreeNode node, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        render((T) node, context, sink);
    }

    public void buildText(@NotNull TreeNode node, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        // buildText and addNodeText both end in render, so overriding render changes tree text
        // everywhere.
        fill(node, context, sink);
    }

    @Nullable
    public CellValue getNodeImage(@NotNull RootNode node, @NotNull CellContext context) {
        return getIcon((T) node, context);
    }

    public void addNodeText(@NotNull RootNode node, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        render((T) node, context, sink);
    }

    /** Adds the tooltip text of a tree node; columns without tooltips add nothing. */
    public void addNodeTooltip(@NotNull RootNode node, @NotNull ProgressSink2 sink) {
    }

    /** Called when the table the column belongs to is disposed, to free what the column holds. */
    public void dispose(@NotNull CheckList table) {
    }
}
