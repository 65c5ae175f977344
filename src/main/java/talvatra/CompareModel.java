package talvatra;

import org.jetbrains.annotations.NotNull;

/** The three texts a conflict solver window shows: the left side, the middle one it merges into, and the right side. */
public final class CompareModel {

    private final String leftText;
    private final String middleText;
    private final String rightText;
    private final boolean middleEditable;

    /**
     * The texts are kept as given; this model never changes them, whether or not the middle is
     * editable.
     */
    public CompareModel(@NotNull String leftText, @NotNull String middleText, @NotNull String rightText, boolean middleEditable) {
        this.leftText = leftText;
        this.middleText = middleText;
        this.rightText = rightText;
        this.middleEditable = middleEditable;
    }

    @NotNull
    public String getLeftText() {
        return leftText;
    }

    @NotNull
    public String getMiddleText() {
        return middleText;
    }

    @NotNull
    public String getRightText() {
        return rightText;
    }

    /** Whether the middle text is the result the user edits, rather than a text shown for reference. */
    public boolean isMiddleEditable() {
        return middleEditable;
    }
}
