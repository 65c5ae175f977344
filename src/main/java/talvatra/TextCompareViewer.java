package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two texts side by side, read-only or editable, with their differing line ranges highlighted,
 * the changed parts of lines marked by the text styler, and the texts scrolled together.
 * Subclasses may put a control above each text.
 */
public abstract class TextCompareViewer {

    private final Composite control;
    private final StyledText left;
    private final StyledText right;
    private final boolean syncScrolling;
    private final boolean showInlineChanges;
    private final boolean highlightLines;
    private final Color lineColor;
    private final Color changeColor;
    private PlainTextStyler styler = new PlainTextStyler();
    private Point preferredSize;
    private List changes = Collections.emptyList();
    private boolean modified;
    private boolean scrolling;

    /**
     * @param syncScrolling whether scrolling one text scrolls the other to the matching line
     * @param showInlineChanges whether the changed parts of lines are marked
     * @param wrapLines whether long lines wrap
     * @param leftBorder whether the left text has a border
     * @param rightBorder whether the right text has a border
     * @param highlightLines whether the differing line ranges get a background
     * @param log the log service of the program; the viewer itself logs nothing
     * @param focusPolicy which side gets the focus; both sides share one focus order here
     * @param status where status updates come from; the viewer shows no status of its own
     */
    protected TextCompareViewer(@NotNull Composite parent, boolean syncScrolling, boolean showInlineChanges, boolean wrapLines,
                                boolean leftBorder, boolean rightBorder, boolean highlightLines, LockManager log,
                                FocusPolicyProvider focusPolicy, StatusProvider status) {
        this.syncScrolling = syncScrolling;
        this.showInlineChanges = showInlineChanges;
        this.highlightLines = highlightLines;
        control = new Composite(parent, SWT.NONE) {
            @Override
            public Point computeSize(int wHint, int hHint, boolean changed) {
                // The preferred size applies only when neither width nor height is hinted. A hint
                // in either direction gets the computed size.
                if (preferredSize != null && wHint == SWT.DEFAULT && hHint == SWT.DEFAULT) {
                    return preferredSize;
                }
                return super.computeSize(wHint, hHint, changed);
            }
        };
        // Two equal-width columns: the top controls go in the first row and the texts in the
        // second.
        GridLayout layout = new GridLayout(2, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        control.setLayout(layout);
        Control leftTop = createLeftControl(control);
        Control rightTop = createRightControl(control);
        // With neither top control, no first row is made and the texts fill the only row.
        if (leftTop != null || rightTop != null) {
            placeTop(leftTop);
            placeTop(rightTop);
        }
        left = createText(wrapLines, leftBorder);
        right = createText(wrapLines, rightBorder);
        // The colors are made here and disposed with the control; lineColor marks differing ranges
        // and changeColor marks changed parts of lines.
        lineColor = new Color(control.getDisplay(), 255, 236, 200);
        changeColor = new Color(control.getDisplay(), 255, 200, 150);
        control.addListener(SWT.Dispose, event -> {
            lineColor.dispose();
            changeColor.dispose();
        });
        // Each vertical bar drives the other text. The scrolling flag keeps one follow from
        // starting another while it runs.
        left.getVerticalBar().addListener(SWT.Selection, event -> follow(left, right, true));
        right.getVerticalBar().addListener(SWT.Selection, event -> follow(right, left, false));
        // Any change of text sets modified, including setText in setContent.
        left.addListener(SWT.Modify, event -> modified = true);
        right.addListener(SWT.Modify, event -> modified = true);
    }

    /** A control above the left text, or null for none. */
    @Nullable
    protected abstract Control createLeftControl(@NotNull Composite parent);

    /** A control above the right text, or null for none. */
    @Nullable
    protected abstract Control createRightControl(@NotNull Composite parent);

    @NotNull
    public Control getContentControl() {
        return control;
    }

    public void setTextStyler(@NotNull PlainTextStyler styler) {
        this.styler = styler;
    }

    /** The size the viewer asks for in a layout. */
    public void setPreferredSize(@Nullable Point size) {
        this.preferredSize = size;
    }

    public boolean isDisposed() {
        return control.isDisposed();
    }

    /** Whether a text was edited since it was shown. */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Shows two texts and their differences.
     *
     * @param changes the differing line ranges, each int[] {leftStart, leftEnd, rightStart,
     *     rightEnd}
     * @param inlineChanges the changed parts of the lines, or null
     * @param state EMPTY shows both texts disabled
     * @param revealFirstChange whether the first differing range is scrolled into view
     * @param onShown run once the texts are shown, or null
     */
    public void setContent(@NotNull String leftContent, @NotNull String rightContent, boolean readOnly, @NotNull List leftLines,
                           @NotNull List rightLines, @NotNull List changes, @Nullable CompareResult inlineChanges,
                           @NotNull ViewerState state, boolean revealFirstChange, @Nullable Runnable onShown) {
        this.changes = changes;
        left.setText(leftContent);
        right.setText(rightContent);
        left.setEditable(!readOnly);
        right.setEditable(!readOnly);
        // Any state other than CONTENT disables both texts.
        left.setEnabled(state == ViewerState.CONTENT);
        right.setEnabled(state == ViewerState.CONTENT);
        if (highlightLines) {
            // Offset 0 reads the left bounds of each change, and offset 2 the right ones.
            highlight(left, 0);
            highlight(right, 2);
        }
        if (showInlineChanges && inlineChanges != null) {
            // Lines are styled up to leftLines.size() on the left and rightLines.size() on the
            // right.
            for (int line = 0; line < leftLines.size(); line++) {
                styler.styleLine(left, line, inlineChanges.getLeftEdits(line), changeColor);
            }
            for (int line = 0; line < rightLines.size(); line++) {
                styler.styleLine(right, line, inlineChanges.getRightEdits(line), changeColor);
            }
        }
        if (revealFirstChange && !changes.isEmpty()) {
            left.setTopIndex(Math.max(0, ((int[]) changes.get(0))[0] - 3));
        } else {
            left.setTopIndex(0);
        }
        // Aligns the right text to the new left top line; this does nothing when scrolling is not
        // synced.
        follow(left, right, true);
        // The setText calls above fired Modify; clearing the flag here means only later edits
        // count.
        modified = false;
        if (onShown != null) {
            onShown.run();
        }
    }

    private void placeTop(@Nullable Control top) {
        if (top != null) {
            top.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        } else {
            // An empty zero-size cell holds the missing side's place, so each text still lands in
            // its own column.
            new Composite(control, SWT.NONE).setLayoutData(new GridData(0, 0));
        }
    }

    private StyledText createText(boolean wrapLines, boolean border) {
        StyledText text = new StyledText(control, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | (border ? SWT.BORDER : SWT.NONE));
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.setWordWrap(wrapLines);
        return text;
    }

    private void highlight(StyledText text, int offset) {
        // Clears the backgrounds of earlier content before painting the current ranges.
        text.setLineBackground(0, text.getLineCount(), null);
        for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
            int[] change = (int[]) iterator.next();
            int count = Math.min(change[offset + 1], text.getLineCount()) - change[offset];
            if (count > 0) {
                text.setLineBackground(change[offset], count, lineColor);
            }
        }
    }

    /** Keeps the other text at the line matching the top line of the scrolled one. */
    private void follow(StyledText scrolled, StyledText other, boolean fromLeft) {
        // Skipped while a follow is already running, so moving the other side cannot bounce back.
        if (!syncScrolling || scrolling) {
            return;
        }
        scrolling = true;
        try {
            int line = scrolled.getTopIndex();
            int from = fromLeft ? 0 : 2;
            int to = fromLeft ? 2 : 0;
            int delta = 0;
            int target = -1;
            // Changes must be sorted by start. The loop stops at the first change that starts
            // below the top line.
            for (Iterator iterator = changes.iterator(); iterator.hasNext() && target < 0;) {
                int[] change = (int[]) iterator.next();
                if (line < change[from]) {
                    break;
                }
                if (line < change[from + 1]) {
                    target = change[to] + Math.min(line - change[from], Math.max(0, change[to + 1] - change[to] - 1));
                }
                delta = change[to + 1] - change[from + 1];
            }
            // Lines before the first change map one to one; the clamp keeps the index from going
            // negative.
            other.setTopIndex(target >= 0 ? target : Math.max(0, line + delta));
        } finally {
            scrolling = false;
        }
    }
}
