package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

/** A colour mixed from two colours, which creates the SWT colour on a device. */
public final class ColorBlender {

    private final RGB rgb;

    private ColorBlender(@NotNull RGB rgb) {
        this.rgb = rgb;
    }

    /** The colour that lies the fraction (0 to 1) of the way from the first colour to the second. */
    @NotNull
    public static ColorBlender blend(@NotNull Color from, @NotNull Color to, double fraction) {
        return new ColorBlender(new RGB(mix(from.getRed(), to.getRed(), fraction),
                mix(from.getGreen(), to.getGreen(), fraction),
                mix(from.getBlue(), to.getBlue(), fraction)));
    }

    /** A new colour, which the caller disposes. */
    @NotNull
    public Color create(@NotNull Device device) {
        return new Color(device, rgb);
    }

    private static int mix(int from, int to, double fraction) {
        // Rounded to the nearest: mixing 0 and 255 at 0.5 gives 128. Fractions outside 0 to 1 give
        // values outside 0 to 255, which RGB rejects.
        return (int) Math.round(from + (to - from) * fraction);
    }
}
