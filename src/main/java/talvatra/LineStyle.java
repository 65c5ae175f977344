package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How one line of the revision graph is drawn: colour, width and whether it is dashed. */
public class LineStyle {
    /**
     * Lines are one pixel wide and solid until the setters change them.
     */
    private Color color;
    private int width = 1;
    private boolean dashed;

    /**
     * Null clears the colour, so apply then leaves the context's foreground as it is.
     */
    public void setColor(@Nullable Color color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    /**
     * Sets up the graphics context to draw the line in this style; without a colour the context's
     * foreground is kept.
     */
    public void apply(@NotNull GC gc) {
        if (color != null) {
            gc.setForeground(color);
        }
        gc.setLineWidth(width);
        gc.setLineStyle(dashed ? SWT.LINE_DASH : SWT.LINE_SOLID);
    }
}
