package talvatra;

import org.jetbrains.annotations.NotNull;

/** The captions of the two sides of a revision comparison: the side before the revision and the revision itself. */
public final class RevisionLabel {
    private final String before;
    private final String after;

    /**
     * The captions are fixed here and only read afterwards; there are no setters.
     */
    public RevisionLabel(@NotNull String before, @NotNull String after) {
        this.before = before;
        this.after = after;
    }

    @NotNull
    public String getBefore() {
        return before;
    }

    @NotNull
    public String getAfter() {
        return after;
    }
}
