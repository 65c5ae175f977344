package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Two texts side by side with their differing lines highlighted, scrolled together. */
public final class DiffPanel {
    /** Above this many compared line pairs the changed middle part counts as changed as a whole. */
    private static final long MAX_COMPARISONS = 4000000L;

    private final Composite control;
    private final Label header;
    private final Label leftTitle;
    private final Label rightTitle;
    private final StyledText left;
    private final StyledText right;
    private final DiffSettings settings;
    private final DiffViewOptions options;
    private final Color changedColor;
    private Font font;
    private boolean ignoreWhitespace;
    private boolean scrolling;
    /** The differing line ranges, each {leftStart, leftEnd, rightStart, rightEnd}, ends exclusive. */
    private List differences = new ArrayList();

    /**
     * @param showHeader whether a header line sits above the texts
     * @param showTitles whether each text has its title above it
     */
    public DiffPanel(@NotNull Composite parent, boolean showHeader, boolean showTitles, @NotNull DiffSettings settings, @NotNull FontData textFont, @NotNull DiffViewOptions options) {
        this.settings = settings;
        this.options = options;
        control = new Composite(parent, SWT.NONE);
        control.setLayout(new GridLayout(2, true));
        header = showHeader ? createLabel(2) : null;
        leftTitle = showTitles ? createLabel(1) : null;
        rightTitle = showTitles ? createLabel(1) : null;
        left = createText();
        right = createText();
        // Disposed by the Dispose listener below; SWT colors and fonts hold native resources.
        changedColor = new Color(control.getDisplay(), 255, 236, 200);
        font = new Font(control.getDisplay(), textFont);
        left.setFont(font);
        right.setFont(font);
        // Disposes whatever font the field holds then, including one set by applySettings, since
        // the lambda reads the field.
        control.addListener(SWT.Dispose, event -> {
            changedColor.dispose();
            font.dispose();
        });
        // Either scroll bar moves the other text; the scrolling flag in follow keeps the move from
        // bouncing back.
        left.getVerticalBar().addListener(SWT.Selection, event -> follow(left, right, true));
        right.getVerticalBar().addListener(SWT.Selection, event -> follow(right, left, false));
        // Every edit compares both texts again so the highlights follow typing; setText fires this
        // too, so setDocuments compares more than once.
        left.addListener(SWT.Modify, event -> compare());
        right.addListener(SWT.Modify, event -> compare());
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    public void setHeader(@NotNull String text) {
        if (header != null) {
            header.setText(text);
        }
    }

    public void setLeftTitle(@NotNull String title) {
        if (leftTitle != null) {
            leftTitle.setText(title);
        }
    }

    public void setRightTitle(@NotNull String title) {
        if (rightTitle != null) {
            rightTitle.setText(title);
        }
    }

    /**
     * Shows two texts and their differences.
     *
     * @param ignoreWhitespace whether white space is ignored even where the view options count it
     * @param leftLine the line to show on the left, or null
     * @param rightLine the line to show on the right, or null
     * @param mode a reload keeps the scroll position, other modes start at the top
     * @param revealFirstDifference whether the first difference is scrolled into view when no line
     *     is given
     * @param onShown run once the texts are shown, or null
     */
    public void setDocuments(@NotNull String leftText, @NotNull String rightText, boolean ignoreWhitespace, @NotNull EditMode leftMode, @NotNull EditMode rightMode, @Nullable Integer leftLine, @Nullable Integer rightLine, @NotNull RefreshMode mode, boolean revealFirstDifference, @Nullable Runnable onShown) {
        // Read before setText, which resets the view; only a reload keeps the old top line.
        int top = mode == RefreshMode.RELOAD ? left.getTopIndex() : 0;
        this.ignoreWhitespace = ignoreWhitespace;
        left.setEditable(leftMode == EditMode.CHARACTERS);
        right.setEditable(rightMode == EditMode.CHARACTERS);
        left.setText(leftText);
        right.setText(rightText);
        // Compared before scrolling, so follow and the first-difference jump use the new ranges.
        compare();
        if (leftLine != null) {
            left.setTopIndex(leftLine.intValue());
            follow(left, right, true);
        } else if (rightLine != null) {
            right.setTopIndex(rightLine.intValue());
            follow(right, left, false);
        } else if (revealFirstDifference && !differences.isEmpty() && mode != RefreshMode.RELOAD) {
            left.setTopIndex(Math.max(0, ((int[]) differences.get(0))[0] - 3));
            follow(left, right, true);
        } else {
            left.setTopIndex(top);
            follow(left, right, true);
        }
        if (onShown != null) {
            onShown.run();
        }
    }

    /**
     * Takes up the settings' font and compares again.
     */
    public void applySettings() {
        Font old = font;
        // The new font is set on both texts before the old one is disposed, so no widget holds a
        // disposed font.
        font = new Font(control.getDisplay(), settings.getTextSettings());
        left.setFont(font);
        right.setFont(font);
        old.dispose();
        compare();
    }

    public int getDifferenceCount() {
        return differences.size();
    }

    /** The differing line ranges, each {leftStart, leftEnd, rightStart, rightEnd}, ends exclusive. */
    @NotNull
    public List getDifferences() {
        return Collections.unmodifiableList(differences);
    }

    /** Compares again, with or without whitespace counting. */
    public void setIgnoreWhitespace(boolean ignoreWhitespace) {
        this.ignoreWhitespace = ignoreWhitespace;
        compare();
    }

    /**
     * Scrolls to the first difference below the top line (forward) or the last one above it;
     * false when there is none in that direction.
     */
    public boolean revealDifference(boolean forward) {
        int top = left.getTopIndex();
        int[] target = null;
        // Ranges are in ascending order, so forward takes the first start past the top, and
        // backward keeps overwriting to end on the last one before it.
        for (Iterator iterator = differences.iterator(); iterator.hasNext();) {
            int[] difference = (int[]) iterator.next();
            // Uses the same three-line offset as revealing, so the difference now at the top is
            // not found again.
            int start = Math.max(0, difference[0] - 3);
            if (forward && start > top) {
                target = difference;
                break;
            }
            if (!forward && start < top) {
                target = difference;
            }
        }
        if (target == null) {
            return false;
        }
        left.setTopIndex(Math.max(0, target[0] - 3));
        follow(left, right, true);
        return true;
    }

    @NotNull
    public String getLeftText() {
        return left.getText();
    }

    @NotNull
    public String getRightText() {
        return right.getText();
    }

    /** The left text, for a controller that saves it. */
    @NotNull
    public EditorContent getLeftContent() {
        return new EditorContent(left);
    }

    /** Whether the left text was edited since now. */
    @NotNull
    public EditorState getLeftState() {
        return new EditorState(left);
    }

    @NotNull
    public EditorContent getRightContent() {
        return new EditorContent(right);
    }

    @NotNull
    public EditorState getRightState() {
        return new EditorState(right);
    }

    private Label createLabel(int columns) {
        Label label = new Label(control, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, columns, 1));
        return label;
    }

    private StyledText createText() {
        StyledText text = new StyledText(control, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.setTabs(options.getTabWidth());
        return text;
    }

    private void compare() {
        List leftLines = lines(left);
        List rightLines = lines(right);
        differences = computeDifferences(leftLines, rightLines);
        highlight(left, 0);
        highlight(right, 2);
    }

    private List lines(StyledText text) {
        List lines = new ArrayList();
        // Either flag removes all white space inside each line, so lines that differ only in
        // spacing compare equal.
        boolean squeeze = ignoreWhitespace || options.isIgnoreWhitespace();
        for (int i = 0; i < text.getLineCount(); i++) {
            String line = text.getLine(i);
            lines.add(squeeze ? line.replaceAll("\\s+", "") : line);
        }
        return lines;
    }

    /**
     * offset 0 reads the left pair of each range, 2 the right pair.
     */
    private void highlight(StyledText text, int offset) {
        // Clears every line first, so ranges from an earlier comparison do not linger.
        text.setLineBackground(0, text.getLineCount(), null);
        for (Iterator iterator = differences.iterator(); iterator.hasNext();) {
            int[] difference = (int[]) iterator.next();
            int count = difference[offset + 1] - difference[offset];
            // A pure insertion or deletion has an empty range on one side and marks nothing there.
            if (count > 0) {
                text.setLineBackground(difference[offset], count, changedColor);
            }
        }
    }

    /**
     * Keeps the other text at the line matching the top line of the scrolled one.
     */
    private void follow(StyledText scrolled, StyledText other, boolean fromLeft) {
        // setTopIndex on the other text may fire its own scroll event; this flag ends that echo.
        if (scrolling) {
            return;
        }
        scrolling = true;
        try {
            other.setTopIndex(matchingLine(scrolled.getTopIndex(), fromLeft));
        } finally {
            scrolling = false;
        }
    }

    private int matchingLine(int line, boolean fromLeft) {
        int from = fromLeft ? 0 : 2;
        int to = fromLeft ? 2 : 0;
        int delta = 0;
        for (Iterator iterator = differences.iterator(); iterator.hasNext();) {
            int[] difference = (int[]) iterator.next();
            if (line < difference[from]) {
                break;
            }
            if (line < difference[from + 1]) {
                return difference[to] + Math.min(line - difference[from], Math.max(0, difference[to + 1] - difference[to] - 1));
            }
            delta = difference[to + 1] - difference[from + 1];
        }
        // A line before the first range keeps its number; the result is never below 0.
        return Math.max(0, line + delta);
    }

    /**
     * The differing ranges: equal lines at both ends are skipped, the middle is matched by its
     * longest common subsequence, or taken as changed as a whole when it is too large.
     */
    private static List computeDifferences(List oldLines, List newLines) {
        int oldCount = oldLines.size();
        int newCount = newLines.size();
        int prefix = 0;
        // The suffix loop stops short of the prefix, so no line counts as both.
        while (prefix < oldCount && prefix < newCount && oldLines.get(prefix).equals(newLines.get(prefix))) {
            prefix++;
        }
        int suffix = 0;
        while (suffix < oldCount - prefix && suffix < newCount - prefix && oldLines.get(oldCount - 1 - suffix).equals(newLines.get(newCount - 1 - suffix))) {
            suffix++;
        }
        int oldMiddle = oldCount - prefix - suffix;
        int newMiddle = newCount - prefix - suffix;
        List result = new ArrayList();
        if (oldMiddle == 0 && newMiddle == 0) {
            return result;
        }
        // The product is taken as long because it can exceed int: 70000 × 70000 does. Above the
        // limit the whole middle becomes one range, e.g. 3000 × 2000 = 6,000,000.
        if ((long) oldMiddle * newMiddle > MAX_COMPARISONS) {
            result.add(new int[]{prefix, prefix + oldMiddle, prefix, prefix + newMiddle});
            return result;
        }
        // common[i][j] is the longest common subsequence of the middles from i and j on; the extra
        // last row and column stay 0.
        int[][] common = new int[oldMiddle + 1][newMiddle + 1];
        for (int i = oldMiddle - 1; i >= 0; i--) {
            for (int j = newMiddle - 1; j >= 0; j--) {
                common[i][j] = oldLines.get(prefix + i).equals(newLines.get(prefix + j)) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        int i = 0;
        int j = 0;
        int startI = 0;
        int startJ = 0;
        // Equal lines close the open range; otherwise the step goes to the side that keeps the
        // longer common subsequence, dropping an old line on ties.
        while (i < oldMiddle || j < newMiddle) {
            if (i < oldMiddle && j < newMiddle && oldLines.get(prefix + i).equals(newLines.get(prefix + j))) {
                if (startI < i || startJ < j) {
                    result.add(new int[]{prefix + startI, prefix + i, prefix + startJ, prefix + j});
                }
                i++;
                j++;
                startI = i;
                startJ = j;
            } else if (j >= newMiddle || i < oldMiddle && common[i + 1][j] >= common[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        // Whatever is still open at the end, up to the suffix, is the last range.
        if (startI < oldMiddle || startJ < newMiddle) {
            result.add(new int[]{prefix + startI, prefix + oldMiddle, prefix + startJ, prefix + newMiddle});
        }
        return result;
    }
}
