package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The whole-number factor by which sizes in pixels grow on high-density displays. */
public final class Scaling {
    private Scaling() {
    }

    /** The factor for the control's display: 1 at 96 dpi and below, 2 at 192 dpi, and so on (see FocusUtil). */
    public static int factor(@NotNull Control control) {
        // The value comes from FocusUtil, for the given control.
        return FocusUtil.getScaleFactor(control);
    }
}
