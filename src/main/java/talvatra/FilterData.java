package talvatra;

import org.jetbrains.annotations.NotNull;

/** The filter typed for the branch tables: its text and whether the text is a regular expression. */
public final class FilterData {
    /**
     * Starts as the empty text, matched plainly rather than as a regular expression.
     */
    @NotNull
    private String text = "";
    private boolean regexp;

    @NotNull
    public String getText() {
        return text;
    }

    public void setText(@NotNull String text) {
        this.text = text;
    }

    public boolean isRegexp() {
        return regexp;
    }

    public void setRegexp(boolean regexp) {
        this.regexp = regexp;
    }
}
