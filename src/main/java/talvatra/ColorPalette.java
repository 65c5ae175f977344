/*
 * Builds header labels from two SWT system colour constants, which createHeader looks up on the
 * parent's display each time it makes a label. System colours belong to the display, so only the
 * bold font a header creates needs disposing.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** The colors of the log window's panels, and the headers drawn with them. */
public final class ColorPalette {
    /**
     * An SWT.COLOR_* constant rather than a Color, so one palette serves any display.
     */
    private final int headerBackground;
    private final int headerForeground;

    private ColorPalette(int headerBackground, int headerForeground) {
        this.headerBackground = headerBackground;
        this.headerForeground = headerForeground;
    }

    /** The palette of the system's colors. */
    @NotNull
    public static ColorPalette defaultPalette() {
        return new ColorPalette(SWT.COLOR_TITLE_INACTIVE_BACKGROUND, SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
    }

    /** A header label with the text, bold when asked, at least width pixels wide. */
    @NotNull
    public Control createHeader(@NotNull String text, boolean bold, int width, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        Color background = parent.getDisplay().getSystemColor(headerBackground);
        label.setBackground(background);
        label.setForeground(parent.getDisplay().getSystemColor(headerForeground));
        if (bold) {
            // The label's current font data is copied, and bold is ORed into each entry so that
            // italic or other style bits survive.
            FontData[] data = label.getFont().getFontData();
            for (FontData fontData : data) {
                fontData.setStyle(fontData.getStyle() | SWT.BOLD);
            }
            Font font = new Font(label.getDisplay(), data);
            label.setFont(font);
            // The label owns the font it created and frees it when the label is disposed.
            label.addListener(SWT.Dispose, event -> font.dispose());
        }
        // Fills and grabs horizontal space; minimumWidth keeps the header at least width pixels
        // wide under a GridLayout parent.
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gridData.minimumWidth = width;
        label.setLayoutData(gridData);
        return label;
    }
}
