package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Screen measures in the units the layouts are given in. */
public final class DisplayUnits {

    private DisplayUnits() {
    }

    /** One character: the average width in pixels of a character in the control's font. */
    public static int charWidth(@NotNull Control control) {
        // A layout width of n characters is n times this many pixels.
        return MetricsUtil.getCharWidth(control);
    }
}
