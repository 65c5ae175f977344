/*
 * Holds, without change after construction, everything a cell painter gets about one cell. That is
 * the cell's origin, the row's selection, enable and focus flags, the colours to paint with, and
 * the colour scheme, theme and display. Every getter returns a field as given, except isInverted,
 * which combines two flags.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Where and how a table cell is painted: its origin, the row's selection and focus state, and the colours to use. */
public final class PaintContext {

    /**
     * The cell's origin exactly as the caller passed it; no offset is applied here.
     */
    private final int x;
    private final int y;
    private final boolean selected;
    /**
     * Has no effect by itself; it matters only together with selected, through isInverted.
     */
    private final boolean invertSelected;
    private final boolean enabled;
    private final boolean focused;
    private final Color foreground;
    private final Color background;
    private final ColorScheme colorScheme;
    private final Theme theme;
    private final Display display;

    public PaintContext(int x, int y, boolean selected, boolean invertSelected, boolean enabled, boolean focused,
                        @NotNull Color foreground, @NotNull Color background, @NotNull ColorScheme colorScheme,
                        @NotNull Theme theme, @NotNull Display display) {
        this.x = x;
        this.y = y;
        this.selected = selected;
        this.invertSelected = invertSelected;
        this.enabled = enabled;
        this.focused = focused;
        this.foreground = foreground;
        this.background = background;
        this.colorScheme = colorScheme;
        this.theme = theme;
        this.display = display;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isSelected() {
        return selected;
    }

    /** True when the graph of a selected row is drawn in inverted colours. */
    public boolean isInverted() {
        // With selected true and invertSelected true this gives true. With selected false it gives
        // false whatever invertSelected holds.
        return selected && invertSelected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFocused() {
        return focused;
    }

    @NotNull
    public Color getForeground() {
        return foreground;
    }

    @NotNull
    public Color getBackground() {
        return background;
    }

    @NotNull
    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    @NotNull
    public Theme getTheme() {
        return theme;
    }

    @NotNull
    public Display getDisplay() {
        return display;
    }
}
