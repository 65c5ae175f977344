package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers for controls: giving them the focus, and the factor their sizes scale with on the display. */
public final class FocusUtil {

    /** The resolution that sizes in the code are meant for. */
    private static final int BASE_DPI = 96;

    private FocusUtil() {
    }

    /** Gives the control the keyboard focus when it can take it. */
    public static void focus(@Nullable Control control) {
        SwtUtil.focus(control);
    }

    /** How many times larger than at 96 dpi sizes must be on the control's display, at least 1. */
    public static int getScaleFactor(@NotNull Control control) {
        int dpi = control.getDisplay().getDPI().x;
        // Only the horizontal dpi counts, rounded to the nearest whole factor: 144 dpi gives 2
        // (1.5 rounds up), 120 dpi gives 1 (1.25), and 40 dpi still gives 1.
        return Math.max(1, Math.round((float) dpi / BASE_DPI));
    }
}
