package talvatra;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;

/** The font a text field is set in, by name, height in points and SWT style; it creates the font on a device. */
public final class FontFactory {

    private final String name;
    private final int height;
    private final int style;

    public FontFactory(@NotNull String name, int height, int style) {
        this.name = name;
        this.height = height;
        this.style = style;
    }

    /** A new font, which the caller disposes. */
    @NotNull
    public Font create(@NotNull Device device) {
        // Every call makes a new native font, so each one must be disposed on its own. The height
        // is in points, not pixels.
        return new Font(device, new FontData(name, height, style));
    }
}
