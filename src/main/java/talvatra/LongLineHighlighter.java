/*
 * Tints the background of each line longer than a column limit in a styled text widget, and paints
 * a one-pixel guide at that column. install wires up paint, dispose, resize and text-change
 * listeners that call back into this class. Colors are built lazily and only after the first
 * resize sets ready. The font and the colors are owned and disposed here.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LongLineHighlighter {
    private final StyledText text;
    /**
     * Set by the first resize event; until then both color getters return null.
     */
    boolean ready;
    private Color fillColor;
    private Color markColor;
    private int columnLimit;
    private Font font;

    public static void install(@NotNull StyledText text, FontFactory font, int columnLimit) {
        new LongLineHighlighter(text, font, columnLimit);
    }

    private LongLineHighlighter(@NotNull StyledText text, @NotNull FontFactory font, int columnLimit) {
        this.text = text;
        this.columnLimit = columnLimit;
        // The factory's font is applied to the widget and owned here; it is disposed when replaced
        // or when the widget is disposed.
        setFont(font.create(text.getDisplay()));
        LongLineHighlighterListener listener = new LongLineHighlighterListener(this, text);
        text.addListener(SWT.Paint, listener);
        text.addListener(SWT.Dispose, listener);
        text.addListener(SWT.Resize, listener);
        text.getContent().addTextChangeListener(new LongLineHighlighterTextListener(this));
        // At install, ready is still false, so long lines get a null background until the first
        // resize runs this pass again.
        highlightLongLines();
        text.redraw();
    }

    // Draws a one pixel wide vertical guide at the column limit.
    void paintLongLines(GC event) {
        if (!text.isEnabled() || columnLimit < 10) return;
        Rectangle bounds = text.getClientArea();
        int topPixel = text.getTopPixel();
        int charWidth = event.getFontMetrics().getAverageCharWidth();
        Color color = getMarkColor();
        if (color == null) return;
        event.setBackground(color);
        // With a non-negative topPixel this equals the client height, so the guide starts at y 0
        // and spans the visible area.
        int height = Math.min(bounds.height + topPixel, bounds.height);
        if (height > 0) {
            // x is the limit times the average char width; for example, 72 columns at 7 px gives
            // 504 px from the left edge.
            event.fillRectangle(bounds.x + columnLimit * charWidth, bounds.height - height, 1, height);
        }
    }

    @Nullable
    private Color getFillColor() {
        if (fillColor == null && ready) {
            Color background = text.getBackground();
            // Blends the system red into the background at factor 0.10 and caches the result until
            // disposeColors.
            fillColor = ColorBlender.blend(background, text.getDisplay().getSystemColor(SWT.COLOR_RED), 0.10d).create(background.getDevice());
        }
        return fillColor;
    }

    @Nullable
    private Color getMarkColor() {
        if (markColor == null && ready) {
            Color background = text.getBackground();
            markColor = ColorBlender.blend(background, text.getForeground(), 0.15d).create(background.getDevice());
        }
        return markColor;
    }

    final void disposeColors() {
        if (fillColor != null) {
            fillColor.dispose();
            fillColor = null;
        }
        if (markColor != null) {
            markColor.dispose();
            markColor = null;
        }
        setFont((Font) null);
    }

    private void setFont(@Nullable Font font) {
        text.setFont(font);
        if (this.font != null) this.font.dispose();
        this.font = font;
    }

    final void highlightLongLines() {
        // When the limit is below 10 (zero included) or the widget is disabled, existing
        // highlights are removed instead.
        if (columnLimit < 10 || !text.isEnabled()) {
            clearHighlights();
            return;
        }
        int lineCount = text.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            String line = text.getLine(i);
            if (line.length() > columnLimit) {
                // Every line is set on each pass, so a line shortened back under the limit loses
                // its tint.
                text.setLineBackground(i, 1, getFillColor());
            } else {
                text.setLineBackground(i, 1, null);
            }
        }
    }

    private void clearHighlights() {
        // Redraw is switched off at most once, and only if something changes; the finally block
        // then always turns it back on.
        boolean needRedraw = false;
        try {
            StyleRange[] ranges = text.getStyleRanges(false);
            if (ranges.length > 0) {
                text.setRedraw(false);
                needRedraw = true;
                text.setStyleRanges(null, null);
            }
            int lineCount = text.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                if (text.getLineBackground(i) != null) {
                    if (!needRedraw) {
                        text.setRedraw(false);
                        needRedraw = true;
                    }
                    text.setLineBackground(i, 1, null);
                }
            }
        } finally {
            if (needRedraw) text.setRedraw(true);
        }
    }
}
