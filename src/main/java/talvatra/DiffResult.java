package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Two texts as compared: their contents and lines, the differing line ranges (each an int[]
 * {leftStart, leftEnd, rightStart, rightEnd}, ends exclusive) and the changes within the lines.
 */
public final class DiffResult {

    /** Two empty texts without differences. */
    public static final DiffResult EMPTY = new DiffResult("", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null);

    private final String leftContent;
    private final String rightContent;
    private final List leftLines;
    private final List rightLines;
    private final List changes;
    @Nullable
    private final CompareResult inlineChanges;

    public DiffResult(@NotNull String leftContent, @NotNull String rightContent, @NotNull List leftLines, @NotNull List rightLines,
                      @NotNull List changes, @Nullable CompareResult inlineChanges) {
        // The lists are kept as passed, not copied, so later changes by the caller show through
        // the getters.
        this.leftContent = leftContent;
        this.rightContent = rightContent;
        this.leftLines = leftLines;
        this.rightLines = rightLines;
        this.changes = changes;
        this.inlineChanges = inlineChanges;
    }

    @NotNull
    public String getLeftContent() {
        return leftContent;
    }

    @NotNull
    public String getRightContent() {
        return rightContent;
    }

    @NotNull
    public List getLeftLines() {
        return leftLines;
    }

    @NotNull
    public List getRightLines() {
        return rightLines;
    }

    /** The differing line ranges, in order. */
    @NotNull
    public List getChanges() {
        return changes;
    }

    /** The changed parts of each line, or null when the texts are too different to say. */
    @Nullable
    public CompareResult getInlineChanges() {
        return inlineChanges;
    }
}
