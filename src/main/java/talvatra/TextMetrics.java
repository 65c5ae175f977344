package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Measures of text for sizing controls. */
public final class TextMetrics {

    private TextMetrics() {
    }

    /** The average width in pixels of a character in the control's font. */
    public static int getCharWidth(@NotNull Control control) {
        // Delegates to MetricsUtil.getCharWidth.
        return MetricsUtil.getCharWidth(control);
    }
}
