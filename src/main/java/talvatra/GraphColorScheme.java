package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How the revision graph and the log message column are coloured, between initialize and dispose. */
public abstract class GraphColorScheme implements ColorScheme {
    /**
     * Null before initialize and after dispose.
     */
    private Display display;

    public void initialize(@NotNull Display display) {
        this.display = display;
    }

    public void dispose() {
        display = null;
    }

    /**
     * Styles a line of the graph; dropPayloads are the nodes being dragged over it, if any.
     */
    public abstract void styleLine(GraphLine row, List<TextLayout2> dropPayloads, boolean effective, LineStyle cell);

    /**
     * Styles an edge between branches; by default like any other line.
     */
    public void customizeRow(GraphEdge edge, List targets, boolean selected, EdgeStyle style) {
        // The edge is styled as a line, so a scheme treats both alike unless it overrides this.
        styleLine(edge, targets, selected, style);
    }

    @NotNull
    public abstract Color getNodeBackground(@NotNull TextLayout2 node, @NotNull SelectionState selected);

    @NotNull
    public abstract Color getTextColor();

    @Nullable
    public abstract Color getNodeHighlight(@NotNull TextLayout2 node, boolean selected);

    @NotNull
    public abstract Color getNodeColor(@NotNull TextLayout2 node);

    /**
     * A selected row uses the list's selection text colour; otherwise the node's highlight, or the
     * scheme's text colour.
     */
    @NotNull
    public Color getForeground(@NotNull TextLayout2 layout, boolean selected) {
        // Without a display, selected rows are coloured like unselected ones.
        if (selected && display != null) {
            // System colours belong to the display and must not be disposed.
            return display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
        }
        Color highlight = getNodeHighlight(layout, selected);
        return highlight != null ? highlight : getTextColor();
    }

    @Override
    @Nullable
    public Color getColor(@NotNull TextLayout2 layout, boolean selected) {
        // Follows getForeground, so overriding that changes both.
        return getForeground(layout, selected);
    }
}
