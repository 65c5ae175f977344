package talvatra;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Measures of a control's font. */
public final class Fonts {
    private Fonts() {
    }

    /** The width of a horizontal dialog unit of the control's font, a quarter of its average character width, in pixels. */
    public static int dialogUnitWidth(@NotNull Control control) {
        GC gc = new GC(control);
        // The GC holds a native resource, so it is disposed in finally even when measuring throws.
        try {
            gc.setFont(control.getFont());
            // Rounded up: an average width of 7 pixels gives 2, not 1.75.
            return (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth() / 4);
        } finally {
            gc.dispose();
        }
    }
}
