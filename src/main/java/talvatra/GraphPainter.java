package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the graph part of a log row behind its message: the item's node, joined by a line to the rows above unless the item is a root, and tells which item a point of the graph hits. */
final class GraphPainter {
    /** Whether selected tree rows keep their full-width selection style ("tree.forceFullSelection"). */
    static final boolean forceFullSelection = new FullSelectionProperty().getValue();

    private static final int NODE_SIZE = 8;
    private static final int MARGIN = 4;

    /** Where each item's node was painted last, relative to the left of its cell. */
    private final Map nodeBounds = new HashMap();

    /** @param column the column the graph is drawn in, which sets the colours before each paint */
    GraphPainter(@NotNull LogGraphColumn column) {
    }

    /** The size the graph needs right of x in the row of the event. */
    @NotNull
    Point computeGraphWidth(@NotNull LogItem entry, int x, @NotNull Event event) {
        // Width is the node plus a margin on each side, 8 + 2 * 4 = 16. Height is the row's
        // height, but never less than the node.
        return new Point(NODE_SIZE + 2 * MARGIN, Math.max(event.height, NODE_SIZE));
    }

    /**
     * Paints the node of the entry at x in the colour the GC holds; y is the top of the text line.
     *
     * @param fill whether the node is drawn filled (an existing item) or as an outline
     */
    void paint(@NotNull LogItem entry, int x, int y, int width, boolean fill, @NotNull Event event) {
        // Below 12 pixels nothing is drawn, and the hit bounds keep whatever value was stored last
        // for this entry.
        if (width < NODE_SIZE + MARGIN) {
            return;
        }
        GC gc = event.gc;
        int nodeX = x + MARGIN;
        int lineHeight = gc.getFontMetrics().getHeight();
        // Centres the node on the text line. A line shorter than the node puts it at y. For
        // example, a line height of 15 gives (15 - 8) / 2 = 3.
        int nodeY = y + Math.max(0, (lineHeight - NODE_SIZE) / 2);
        int centerX = nodeX + NODE_SIZE / 2;
        if (!entry.isRoot()) {
            // The line leads up to the parent in the rows above.
            gc.drawLine(centerX, event.y, centerX, nodeY);
        }
        // The antialias setting is restored afterwards, so the rest of the row paints as before.
        int oldAntialias = gc.getAntialias();
        gc.setAntialias(SWT.ON);
        if (fill) {
            // fillOval paints in the background colour, so the foreground is copied into it. The
            // background is not set back.
            gc.setBackground(gc.getForeground());
            gc.fillOval(nodeX, nodeY, NODE_SIZE, NODE_SIZE);
        } else {
            // The outline is one smaller because drawOval covers width + 1 pixels, so both forms
            // cover the same 8 by 8 pixels.
            gc.drawOval(nodeX, nodeY, NODE_SIZE - 1, NODE_SIZE - 1);
        }
        gc.setAntialias(oldAntialias);
        // Stored relative to the cell, so getDataAt can take points relative to the cell.
        nodeBounds.put(entry, new Rectangle(nodeX - event.x, nodeY - event.y, NODE_SIZE, NODE_SIZE));
    }

    /** The item whose node lies under the point (relative to the cell), or null. */
    @Nullable
    Object getDataAt(@NotNull LogItem entry, @NotNull Point point) {
        // An entry not painted since the last clearCache hits nothing.
        Rectangle bounds = (Rectangle) nodeBounds.get(entry);
        return bounds != null && bounds.contains(point) ? entry.getValue() : null;
    }

    /** Forgets the painted positions, as when the table goes away. */
    void clearCache() {
        nodeBounds.clear();
    }
}
