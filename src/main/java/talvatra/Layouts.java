package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Sizing and placing helpers for controls and owner-drawn cells. */
public final class Layouts {

    private Layouts() {
    }

    /** Asks the grid layout for the preferred size of the control. */
    public static void setSize(@NotNull Control control, @NotNull Point size) {
        // An existing GridData is kept, so its other settings stay; any other layout data is
        // replaced by a new GridData.
        Object data = control.getLayoutData();
        GridData gridData = data instanceof GridData ? (GridData) data : new GridData();
        gridData.widthHint = size.x;
        gridData.heightHint = size.y;
        control.setLayoutData(gridData);
    }

    /**
     * Places the cell value in area: at its left or right edge, stretched to the area's height when
     * fill is set, else at the top or, with centered, in the middle. With a paint event the value is
     * drawn there, on the background when one is given. Gives the value's bounds; no value gives an
     * empty rectangle at the aligned edge.
     */
    @NotNull
    public static Rectangle layoutCell(@Nullable Event event, @NotNull Rectangle area, @Nullable CellValue value, @NotNull Alignment alignment,
                                       boolean fill, boolean centered, @Nullable Color background) {
        // No value gives zero width and height, so the bounds are an empty rectangle at the
        // aligned edge.
        int width = value != null ? value.getWidth() : 0;
        // With fill the value takes the area's whole height, and centering is then ignored.
        int height = value != null ? (fill ? area.height : value.getHeight()) : 0;
        // Right alignment puts the value's right edge on the area's: area x 10, width 100 and
        // value width 30 give x 80.
        int x = alignment == Alignment.RIGHT ? area.x + area.width - width : area.x;
        // max keeps a value taller than the area at the top instead of above it. Area height 20
        // and value height 16 give y plus 2.
        int y = centered && !fill ? area.y + Math.max(0, (area.height - height) / 2) : area.y;
        Rectangle bounds = new Rectangle(x, y, width, height);
        if (event != null && event.gc != null && value != null) {
            GC gc = event.gc;
            if (background != null) {
                // The old background is put back, so later drawing with this GC is unchanged.
                Color old = gc.getBackground();
                gc.setBackground(background);
                gc.fillRectangle(bounds);
                gc.setBackground(old);
            }
            // Only these three kinds are painted; any other value is measured and its background
            // filled, but it is not drawn.
            if (value instanceof ImageStrip) {
                ((ImageStrip) value).paint(gc, x, y);
            } else if (value instanceof ImageCellValue) {
                ((ImageCellValue) value).paint(gc, x, y);
            } else if (value instanceof IconCellValue) {
                ((IconCellValue) value).paint(gc, x, y);
            }
        }
        return bounds;
    }
}
