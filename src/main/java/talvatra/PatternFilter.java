package talvatra;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A row filter that keeps the rows whose text matches the wildcard pattern typed by the user; with no pattern it keeps all. */
public abstract class PatternFilter implements Predicate {
    private final boolean caseSensitive;
    @Nullable
    private WildcardPattern pattern;

    protected PatternFilter(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /** Sets the typed text; an empty or null text removes the pattern. */
    public void setPattern(@Nullable String text) {
        // Whitespace-only text counts as empty. The pattern is built from the trimmed text.
        pattern = text == null || text.trim().isEmpty() ? null : createWildcardFilter(text.trim());
    }

    /** Makes the pattern for a typed text; subclasses may widen the text first. */
    @NotNull
    public WildcardPattern createWildcardFilter(@NotNull String text) {
        return new WildcardPattern(text, caseSensitive);
    }

    /** The text of a row that the pattern is matched against. */
    public abstract String formatValue(@NotNull Object row);

    @Override
    public boolean test(Object row) {
        // With no pattern every row passes, and formatValue is not called.
        return pattern == null || pattern.matches(formatValue(row));
    }
}
