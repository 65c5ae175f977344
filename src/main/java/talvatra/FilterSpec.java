package talvatra;

import org.jetbrains.annotations.NotNull;

/** How a filter panel starts: the text pattern shown in its field. */
public final class FilterSpec {
    @NotNull
    private final String pattern;

    public FilterSpec(@NotNull String pattern) {
        this.pattern = pattern;
    }

    @NotNull
    public String getPattern() {
        return pattern;
    }
}
