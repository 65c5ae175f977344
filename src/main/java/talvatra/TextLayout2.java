package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Renders one log row's graph node: an arrow column per connected entry, then the message text. */
public final class TextLayout2 implements NodeLayout {
    /** Space between the arrows and the text, in pixels. */
    private static final int TEXT_GAP = 4;

    @NotNull
    private LogItem owner;
    /** The arrows of the last measure or draw, one per column; each entry is a Hit of ArrowPair and ArrowType. */
    private List arrows = Collections.EMPTY_LIST;
    /** The lane the graph layout gave the node, or -1 before the layout ran. */
    private int lane = -1;

    public TextLayout2(@NotNull LogItem owner) {
        this.owner = owner;
    }

    /** The item drawn with this layout. */
    @NotNull
    public LogItem getOwner() {
        return owner;
    }

    public void setOwner(@NotNull LogItem owner) {
        this.owner = owner;
    }

    public int getLane() {
        return lane;
    }

    public void setLane(int lane) {
        this.lane = lane;
    }

    /**
     * The text of the row: with wrap the message's lines are joined with spaces, without it only
     * the first line is shown.
     */
    @NotNull
    private String getText(boolean wrap) {
        // Blank lines are already dropped.
        List lines = getLines();
        if (lines.isEmpty()) {
            return "";
        }
        if (!wrap) {
            // Without wrap only the first non-blank line is shown.
            return (String) lines.get(0);
        }
        StringBuilder text = new StringBuilder();
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            text.append((String) iterator.next());
            if (iterator.hasNext()) {
                text.append(' ');
            }
        }
        return text.toString();
    }

    @NotNull
    private List getLines() {
        List lines = new ArrayList();
        // Lines are trimmed and blank ones dropped: "a\n\n  b " gives "a" and "b".
        String[] parts = owner.getMessage().split("\r\n|\r|\n");
        for (int i = 0; i < parts.length; i++) {
            String line = parts[i].trim();
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * The arrows to the entries this node is connected with by copies and merges; an arrow points
     * up to a newer entry (drawn above) and down to an older one.
     */
    @NotNull
    private List computeArrows() {
        // Only a GraphNode has connections and therefore arrows.
        if (!(owner instanceof GraphNode)) {
            return Collections.EMPTY_LIST;
        }
        GraphNode node = (GraphNode) owner;
        List connected = new ArrayList();
        // The order of the lists sets the order of the columns: copied branches, copied from, then
        // merged branches. A node in two lists gets two arrows.
        connected.addAll(node.getCopiedBranches());
        connected.addAll(node.getCopiedFrom());
        connected.addAll(node.getMergedBranches());

        long key = node.getBranchNode().getKey();
        List result = new ArrayList();
        for (Iterator iterator = connected.iterator(); iterator.hasNext(); ) {
            GraphNode other = (GraphNode) iterator.next();
            // A link of the node to itself gets no arrow.
            if (other == node) {
                continue;
            }
            TextLayout2 otherLayout = other.getTreeNode();
            // A larger key means a newer entry, drawn above, and an up arrow; equal keys give a
            // down arrow. The pair is always newer first.
            if (other.getBranchNode().getKey() > key) {
                result.add(new Hit(new ArrowPair(otherLayout, this), ArrowType.ARROW_UP));
            } else {
                result.add(new Hit(new ArrowPair(this, otherLayout), ArrowType.ARROW_DOWN));
            }
        }
        return result;
    }

    /**
     * The width the row needs: an arrow column of the row height per connection (when asked for)
     * plus the text.
     */
    public int measure(int rowHeight, boolean wrap, boolean withArrows, @NotNull GC gc, @NotNull StyleSource styles) {
        int width = 0;
        if (withArrows) {
            // Arrows are recomputed and kept, so hitTest answers for the last measure or draw.
            arrows = computeArrows();
            if (!arrows.isEmpty()) {
                // Each arrow takes a square of the row height, plus one gap before the text: 3
                // arrows at 16 pixels give 48 + 4 = 52. Without arrows there is no gap.
                width += arrows.size() * rowHeight + TEXT_GAP;
            }
        }
        return width + gc.textExtent(getText(wrap)).x;
    }

    /**
     * Draws the arrows and the text at the context's origin and returns the width drawn.
     */
    public int draw(int rowHeight, boolean wrap, @NotNull GC gc, @NotNull StyleSource styles, @NotNull PaintContext context,
                    boolean withArrows, boolean withText) {
        int x = context.getX();
        int y = context.getY();
        // The foreground is the fallback color; selected rows use the system's selection text
        // color.
        Color foreground = context.isSelected()
                ? context.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT)
                : context.getForeground();

        if (withArrows) {
            arrows = computeArrows();
            for (Iterator iterator = arrows.iterator(); iterator.hasNext(); ) {
                Hit arrow = (Hit) iterator.next();
                ArrowPair pair = (ArrowPair) arrow.getPair();
                boolean up = arrow.getArrow() == ArrowType.ARROW_UP;
                // An arrow is colored by its other end: the pair's left for an up arrow, its right
                // for a down arrow.
                TextLayout2 other = (TextLayout2) (up ? pair.getLeft() : pair.getRight());
                Color color = context.getColorScheme().getColor(other, context.isSelected());
                drawArrow(gc, x, y, rowHeight, up, color != null ? color : foreground);
                x += rowHeight;
            }
            if (!arrows.isEmpty()) {
                x += TEXT_GAP;
            }
        }

        if (withText) {
            String text = getText(wrap);
            // Selected text always uses the fallback color, ignoring the scheme.
            Color color = context.isSelected() ? null : context.getColorScheme().getColor(this, false);
            gc.setForeground(color != null ? color : foreground);
            // The text is centered in the row: a 20-pixel row and 14-pixel font give an offset of
            // 3; a taller font is drawn at the top.
            int textY = y + Math.max(0, (rowHeight - gc.getFontMetrics().getHeight()) / 2);
            // The text is drawn transparently, so the row's background shows through.
            gc.drawText(text, x, textY, true);
            x += gc.textExtent(text).x;
        }
        // Equals measure's width for the same wrap and arrows when the text is drawn.
        return x - context.getX();
    }

    private static void drawArrow(@NotNull GC gc, int x, int y, int size, boolean up, @NotNull Color color) {
        int centerX = x + size / 2;
        // For a 16-pixel square: center x + 8, margin 4, so the line runs from y + 4 to y + 12 and
        // the head is 4 pixels each way. The minimum of 2 keeps the head visible in small rows.
        int margin = Math.max(2, size / 4);
        int top = y + margin;
        int bottom = y + size - margin;
        int half = Math.max(2, size / 4);
        gc.setForeground(color);
        gc.setBackground(color);
        gc.drawLine(centerX, top, centerX, bottom);
        if (up) {
            gc.fillPolygon(new int[]{centerX - half, top + half, centerX + half, top + half, centerX, top});
        } else {
            gc.fillPolygon(new int[]{centerX - half, bottom - half, centerX + half, bottom - half, centerX, bottom});
        }
    }

    /**
     * The arrow in the given column (x divided by the row height) as a Hit of ArrowPair and
     * ArrowType, or null when the column holds none.
     */
    @Nullable
    public Hit hitTest(int column) {
        // Nothing is hit before arrows were measured or drawn, since the list starts empty.
        if (column < 0 || column >= arrows.size()) {
            return null;
        }
        return (Hit) arrows.get(column);
    }

    /**
     * The message as text segments, one per line; mode 0 gives only the first line.
     */
    @NotNull
    public List getSegments(int mode) {
        List lines = getLines();
        // Any other mode gives every non-blank line.
        if (mode == 0 && lines.size() > 1) {
            lines = lines.subList(0, 1);
        }
        List segments = new ArrayList();
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            final String line = (String) iterator.next();
            segments.add(new TextSegment() {
                @Override
                public void append(@NotNull ProgressSink2 sink) {
                    sink.append(line);
                }
            });
        }
        return segments;
    }
}
