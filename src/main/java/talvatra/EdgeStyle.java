package talvatra;

import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;

/** How an edge between branches of the revision graph is drawn: a line style with an emphasis and an arrow style. Line style 1 is the normal line, 0 an emphasised one drawn twice as wide; arrow style 0 draws no arrow, 1 an arrow at the target end. */
public class EdgeStyle extends LineStyle {
    /**
     * Starts at 1, the normal line; arrowStyle starts at 0, no arrow.
     */
    private int lineStyle = 1;
    private int arrowStyle;

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setArrowStyle(int arrowStyle) {
        this.arrowStyle = arrowStyle;
    }

    /** The arrow the painter draws at the target end: 0 none, 1 an arrow. */
    public int getArrowStyle() {
        return arrowStyle;
    }

    @Override
    public void apply(@NotNull GC gc) {
        super.apply(gc);
        if (lineStyle == 0) {
            // Math.max keeps a width of 0 from staying 0: width 0 becomes 2, width 3 becomes 6.
            gc.setLineWidth(Math.max(1, gc.getLineWidth()) * 2);
        }
    }
}
