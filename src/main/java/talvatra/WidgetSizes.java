package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Sets the size a control asks its layout for. */
public final class WidgetSizes {

    private WidgetSizes() {
    }

    /** Makes the size in pixels the control's width and height hint, keeping its other layout data. */
    public static void setSize(@NotNull Control control, @NotNull Point size) {
        Object data = control.getLayoutData();
        // Layout data that is not a GridData is dropped, replaced by one that fills and grabs
        // space both ways.
        GridData gridData = data instanceof GridData ? (GridData) data : new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = size.x;
        gridData.heightHint = size.y;
        // A newly made GridData must be set on the control to take effect.
        control.setLayoutData(gridData);
    }
}
