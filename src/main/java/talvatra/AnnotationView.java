package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The annotated text: a ruler that names, at the first line of each block, the revision the lines come from, beside the read-only text viewer. Lines whose revision matches the highlight patterns get the highlight background, and lines of the revision shown get a lighter one. */
public final class AnnotationView {
    /** The selection of no lines. */
    public static final Dy NO_SELECTION = new Dy() {
    };

    /**
     * Ruler width in average character widths of the ruler's font, so it scales with the font
     * size.
     */
    private static final int RULER_WIDTH_CHARS = 24;

    private final Composite control;
    private final Canvas ruler;
    private final StyledText text;
    private final AnnotationFormatter formatter;
    private final PatternList patterns;
    @Nullable
    private final Color highlightColor;
    private List origins = Collections.emptyList();
    @Nullable
    private AnnotatedRevision shownRevision;

    /**
     * @param highlightColor background of lines matching the patterns; null for the system's
     *     information background
     * @param showRuler whether the revision ruler is shown beside the text
     */
    @NotNull
    public static AnnotationView create(@NotNull Composite parent, @NotNull AnnotationFormatter formatter, @NotNull SyntaxHighlighter highlighter,
            @NotNull PatternList patterns, @Nullable Color highlightColor, @NotNull TextStyle defaultStyle, boolean showRuler) {
        return new AnnotationView(parent, formatter, patterns, highlightColor, showRuler);
    }

    private AnnotationView(@NotNull Composite parent, @NotNull AnnotationFormatter formatter, @NotNull PatternList patterns,
            @Nullable Color highlightColor, boolean showRuler) {
        this.formatter = formatter;
        this.patterns = patterns;
        this.highlightColor = highlightColor;
        control = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 0;
        control.setLayout(layout);

        ruler = new Canvas(control, SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
        text = new StyledText(control, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
        text.setFont(control.getDisplay().getSystemFont());
        // Measured with the ruler's own GC before anything sets its font. When the font reports no
        // average width the ruler falls back to 160 pixels. Otherwise a 7-pixel average gives 7 *
        // 24 = 168 pixels.
        GC gc = new GC(ruler);
        int rulerWidth = gc.getFontMetrics().getAverageCharacterWidth() > 0
                ? (int) (gc.getFontMetrics().getAverageCharacterWidth() * RULER_WIDTH_CHARS) : 160;
        gc.dispose();
        GridData rulerData = new GridData(SWT.FILL, SWT.FILL, false, true);
        rulerData.widthHint = rulerWidth;
        // Exclude takes a hidden ruler out of the grid. Without it, setVisible(false) would still
        // leave an empty column of the hint's width.
        rulerData.exclude = !showRuler;
        ruler.setLayoutData(rulerData);
        ruler.setVisible(showRuler);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // The ruler has no scrolling of its own. It repaints whenever the text paints or scrolls
        // vertically, so its labels stay beside their lines.
        ruler.addListener(SWT.Paint, event -> paintRuler(event.gc));
        text.addListener(SWT.Paint, event -> ruler.redraw());
        text.getVerticalBar().addListener(SWT.Selection, event -> ruler.redraw());
        text.addLineBackgroundListener(event -> {
            // Lines beyond the origins list have no origin and keep the viewer's default
            // background.
            int line = text.getLineAtOffset(event.lineOffset);
            AnnotatedRevision origin = originAt(line);
            if (origin == null) {
                return;
            }
            // The pattern highlight wins over the shown revision's background when both apply.
            if (patterns.matches(origin)) {
                event.lineBackground = getHighlightColor();
            } else if (shownRevision != null && Objects.equals(origin, shownRevision)) {
                event.lineBackground = text.getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
            }
        });
        // A change of the patterns repaints both the text backgrounds and the ruler.
        patterns.addListener(this::redraw);
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    @NotNull
    public StyledText getTextViewer() {
        return text;
    }

    /**
     * Shows the text; the file name is shown as the viewer's tool tip. The line origins given last
     * by setOrigins stay in force.
     */
    public void setContent(@NotNull String content, @NotNull String fileName) {
        text.setText(content);
        text.setToolTipText(fileName);
        redraw();
    }

    /** The revision each line comes from (AnnotatedRevision), line by line. */
    public void setOrigins(@NotNull List origins) {
        // Copied, so later changes to the caller's list do not reach the view. Index i holds the
        // origin of line i.
        this.origins = new ArrayList(origins);
        redraw();
    }

    /** Marks the lines that come from the revision as the ones it changed. */
    public void showRevision(@Nullable AnnotatedRevision revision) {
        shownRevision = revision;
        redraw();
    }

    /** The revision the line at the caret comes from, or null when the text is empty. */
    @Nullable
    public Object getSelectedItem() {
        if (text.getCharCount() == 0) {
            return null;
        }
        return originAt(text.getLineAtOffset(text.getCaretOffset()));
    }

    /** The revision the line comes from, or null when the line has none. */
    @Nullable
    public AnnotatedRevision originAt(int line) {
        // Negative lines and lines past the origins list both give null.
        return line >= 0 && line < origins.size() ? (AnnotatedRevision) origins.get(line) : null;
    }

    public int getLineCount() {
        return text.getLineCount();
    }

    /** The selected lines as a LineRange, or NO_SELECTION when the text is empty. */
    @NotNull
    public Dy getSelectionRange() {
        if (text.getCharCount() == 0) {
            return NO_SELECTION;
        }
        Point selection = text.getSelection();
        int start = text.getLineAtOffset(selection.x);
        int end = text.getLineAtOffset(Math.max(selection.x, selection.y - (selection.y > selection.x ? 1 : 0)));
        return new LineRange(start, end);
    }

    /** Selects the lines of a LineRange and shows them; any other selection clears it. */
    public void setSelectionRange(@NotNull Dy range) {
        if (!(range instanceof LineRange) || text.getLineCount() == 0) {
            // Collapses the selection to the caret without moving it.
            text.setSelection(text.getCaretOffset());
            return;
        }
        LineRange lines = (LineRange) range;
        // Lines past the end are clamped to the last line.
        int last = text.getLineCount() - 1;
        int start = Math.min(lines.getStart(), last);
        int end = Math.min(lines.getEnd(), last);
        // The selection runs to the start of the next line so the line break is included. The last
        // line has none, so it ends at the char count.
        int endOffset = end < last ? text.getOffsetAtLine(end + 1) : text.getCharCount();
        text.setSelection(text.getOffsetAtLine(start), endOffset);
        text.showSelection();
    }

    private void redraw() {
        // Pattern listeners can fire after the widgets are disposed; then nothing is redrawn.
        if (!text.isDisposed()) {
            text.redraw();
            ruler.redraw();
        }
    }

    private Color getHighlightColor() {
        return highlightColor != null ? highlightColor : text.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
    }

    private void paintRuler(@NotNull GC gc) {
        org.eclipse.swt.graphics.Rectangle area = ruler.getClientArea();
        // The canvas is created with NO_BACKGROUND and does not clear itself, so the whole area is
        // filled first.
        gc.setBackground(ruler.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        gc.fillRectangle(area);
        gc.setFont(text.getFont());
        gc.setForeground(ruler.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        int lineHeight = text.getLineHeight();
        // getLinePixel is relative to the text's client area. This offset moves it into the
        // ruler's coordinates.
        int offsetY = ruler.toControl(text.toDisplay(0, 0)).y;
        for (int line = text.getTopIndex(); line < text.getLineCount(); line++) {
            int y = text.getLinePixel(line) + offsetY;
            // Lines below the ruler's visible area are not drawn.
            if (y > area.height) {
                break;
            }
            AnnotatedRevision origin = originAt(line);
            if (origin == null) {
                continue;
            }
            if (patterns.matches(origin)) {
                gc.setBackground(getHighlightColor());
                gc.fillRectangle(0, y, area.width, lineHeight);
            }
            // The label stands at the first line of each block of lines from the same revision.
            if (line == text.getTopIndex() || !Objects.equals(origin, originAt(line - 1))) {
                gc.drawString(formatter.format(origin), 2, y, true);
                gc.drawLine(0, y, area.width, y);
            }
        }
    }
}
