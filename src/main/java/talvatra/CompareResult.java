package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The changes of a comparison of two texts: for each line of each side, the edits within it. */
public final class CompareResult {

    /**
     * One list per line, indexed from 0. The array length is that side's line count, so the two
     * arrays may differ in length.
     */
    private final List<Edit>[] leftEdits;
    private final List<Edit>[] rightEdits;

    /**
     * The arrays are kept, not copied, so changing them later changes this result.
     */
    public CompareResult(@NotNull List<Edit>[] leftEdits, @NotNull List<Edit>[] rightEdits) {
        this.leftEdits = leftEdits;
        this.rightEdits = rightEdits;
    }

    /** The changes between the two contents, each side passing over the whitespace its mode names (see ContentDiff). */
    public CompareResult(@NotNull ContentDiff diff, @NotNull IgnoreMode leftMode, @NotNull IgnoreMode rightMode) {
        this(diff.compare(leftMode, rightMode));
    }

    /**
     * Lets the ContentDiff constructor pass on the arrays of the result that compare returns.
     */
    private CompareResult(@NotNull CompareResult other) {
        this(other.leftEdits, other.rightEdits);
    }

    /** The number of lines of the first text. */
    public int getLeftLineCount() {
        return leftEdits.length;
    }

    /** The number of lines of the second text. */
    public int getRightLineCount() {
        return rightEdits.length;
    }

    /** The edits of line (from 0) of the first text. */
    @NotNull
    public List<Edit> getLeftEdits(int line) {
        // A line outside 0 to getLeftLineCount() - 1 throws ArrayIndexOutOfBoundsException.
        return leftEdits[line];
    }

    @NotNull
    public List<Edit> getRightEdits(int line) {
        return rightEdits[line];
    }
}
