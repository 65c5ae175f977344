package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The preferred sizes of controls, kept as the size hints of their grid layout data. */
public final class Geometry {

    private Geometry() {
    }

    /** The size the control wants: its size hints where set, what it computes elsewhere. */
    @NotNull
    public static Point getPreferredSize(@NotNull Control control) {
        // Computed first, so a hint set in one direction keeps the computed size in the other:
        // hints 300 and DEFAULT give width 300 and the computed height.
        Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Object data = control.getLayoutData();
        if (data instanceof GridData) {
            GridData grid = (GridData) data;
            if (grid.widthHint != SWT.DEFAULT) {
                size.x = grid.widthHint;
            }
            if (grid.heightHint != SWT.DEFAULT) {
                size.y = grid.heightHint;
            }
        }
        return size;
    }

    /** Makes the size the control's preferred one, by its grid layout data's size hints. */
    public static void setPreferredSize(@NotNull Control control, @NotNull Point size) {
        Object data = control.getLayoutData();
        // Other layout data is replaced by fresh grid data; existing grid data keeps its other
        // fields.
        GridData grid = data instanceof GridData ? (GridData) data : new GridData();
        // SWT.DEFAULT in a coordinate clears that hint.
        grid.widthHint = size.x;
        grid.heightHint = size.y;
        control.setLayoutData(grid);
    }
}
