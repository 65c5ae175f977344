package talvatra;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Measures of a control's font. */
public final class Fonts {
    private Fonts() {
    }

    /** The average width of a character of the control's font, in pixels. */
    public static int averageCharWidth(@NotNull Control control) {
        GC gc = new GC(control);
        try {
            gc.setFont(control.getFont());
            return (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth());
        } finally {
            gc.dispose();
        }
    }
}
