package talvatra;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Measures of text in a control's font. */
public final class MetricsUtil {

    private MetricsUtil() {
    }

    /** The average width in pixels of a character in the control's font, rounded up. */
    public static int getCharWidth(@NotNull Control control) {
        // The GC holds a native resource, so it is disposed even when measuring fails.
        GC gc = new GC(control);
        try {
            // Rounded up, so 6.2 becomes 7 and widths built from it never fall short.
            return (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth());
        } finally {
            gc.dispose();
        }
    }
}
