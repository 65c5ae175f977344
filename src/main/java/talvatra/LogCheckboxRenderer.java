/*
 * Draws the revision column of the log tree. Each row is indented by one cell per depth level,
 * nodes with children get a square expander box, and the box bounds are remembered so getBox can
 * report where a node's box was last painted. Collapse state is read from the tree model, and
 * measure reserves the same indentation plus one cell for the box before the text.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LogCheckboxRenderer extends ItemRenderer<RevisionNode> {

    private final LogTreeModel model;
    /**
     * Maps each painted node that has children to its last drawn box; a node's entry is dropped
     * once it is painted without children.
     */
    private final Map boxes = new HashMap();

    public LogCheckboxRenderer(@NotNull final LogTreeModel model) {
        super(LogStrings2.getRevisionLabel());
        this.model = model;
    }

    @Override
    @NotNull
    public String label(@NotNull final RevisionNode node) {
        return revisionText(node);
    }

    @Override
    public void measure(@NotNull final Event event, @NotNull final RevisionNode node) {

        final Point size = event.gc.stringExtent(revisionText(node));
        // For ascent 10 and height 14 the cell is 14 pixels, so a depth-2 node needs 14 * 3 = 42
        // pixels plus the text width.
        event.width = cellHeight(event.gc.getFontMetrics()) * (1 + node.getDepth()) + size.x;
        event.height = Math.max(size.y, event.height);
    }

    @Override
    public void paint(@NotNull final Event event, @NotNull final RevisionNode node) {

        final String text = revisionText(node);
        final FontMetrics metrics = event.gc.getFontMetrics();
        final int iconHeight = metrics.getHeight();
        final int cellHeight = cellHeight(metrics);

        final int x = event.x + cellHeight * node.getDepth();
        if (node.getChildren().size() > 0) {

            // Draw the expander box for nodes with children and remember its bounds
            final int boxSize = metrics.getAscent() / 2 * 2;
            // Centres the box vertically, clamped to the row top when the row is shorter than the
            // box; the box size was rounded down to an even value, e.g. ascent 11 gives 10.
            final int boxY = event.y + Math.max(0, (event.height - boxSize) / 2);

            event.gc.drawRectangle(x, boxY, boxSize, boxSize);
            boxes.put(node, new Rectangle(x, boxY, boxSize, boxSize));
            final int lineY = boxY + boxSize / 2;
            event.gc.drawLine(x + 2, lineY, x + boxSize - 2, lineY);
            // The horizontal stroke is always drawn; the vertical stroke is added only when the
            // model does not list the node as collapsed.
            if (!model.isCollapsed(node)) {
                final int lineX = x + boxSize / 2;
                event.gc.drawLine(lineX, boxY + 2, lineX, boxY + boxSize - 2);
            }
        } else {

            boxes.remove(node);
        }

        // Text starts one cell past the indentation, leaving room for the box, and is centred on
        // the font height.
        event.gc.drawString(text, x + cellHeight, event.y + Math.max(0, (event.height - iconHeight) / 2), true);
    }

    @Override
    public boolean paintsText() {
        return true;
    }

    @Nullable
    public Rectangle getBox(@NotNull final RevisionNode node) {
        return (Rectangle) boxes.get(node);
    }

    private int cellHeight(final FontMetrics metrics) {
        // The cell is the larger of 1.2 times the ascent and the font height, in whole pixels.
        return Math.max(metrics.getAscent() * 6 / 5, metrics.getHeight());
    }

    private String revisionText(final RevisionNode node) {
        return String.valueOf(node.getEntry().getRevision());
    }
}
