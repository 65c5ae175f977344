package talvatra;

/** Draws one kind of tree or table cell: prepares the item, then gives its text and its icon. */
public interface CellRenderer {

    /** Gets the item ready for drawing, such as by computing what its text and icon depend on. */
    void prepare(Object item, ProgressSink2 sink);

    /** Writes the text of the item's cell into the sink. */
    void renderText(Object item, CellContext context, ProgressSink2 sink);

    /** The icon of the item's cell. */
    CellValue getIcon(Object item, CellContext context);
}
