package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The scale factor that icons and sizes in pixels are drawn at on a control's display. */
public final class DpiScale {

    private DpiScale() {
    }

    /** 1 at 96 dpi and below, 2 at 192 dpi, and so on. */
    public static int scaleFor(@NotNull Control control) {
        return Scaling.factor(control);
    }
}
