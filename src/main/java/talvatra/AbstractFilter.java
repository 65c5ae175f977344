package talvatra;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A filter of table rows by a typed text, matched against the text each row shows, ignoring case:
 * '*' stands for any run of characters and '?' for one; with meta characters enabled the text is a
 * regular expression instead. Without a filter text every row shows.
 */
public abstract class AbstractFilter implements TableFilter {

    private final boolean enableMetaCharacters;
    @Nullable
    private FilterPattern pattern;

    protected AbstractFilter(boolean enableMetaCharacters) {
        this.enableMetaCharacters = enableMetaCharacters;
    }

    /** The text of the row that the filter text is matched against. */
    public abstract String getText(@NotNull Object row);

    /** Filters by the text from now on; null or an empty text shows every row. */
    public void setFilterText(@Nullable String filter) {
        // An empty text clears the pattern, so test passes every row.
        pattern = filter == null || filter.isEmpty() ? null : createPattern(filter);
    }

    /** Compiles the filter text; a regular expression that does not compile matches its text literally. */
    @NotNull
    public FilterPattern createPattern(@NotNull String filter) {
        if (enableMetaCharacters) {
            try {
                Pattern regex = Pattern.compile(filter, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                // find lets the expression match anywhere in the row's text. A null text never
                // matches.
                return text -> text != null && regex.matcher(text).find();
            } catch (PatternSyntaxException e) {
                // An expression that does not compile is quoted. For example, "a(b" then matches
                // the text "a(b" anywhere in the row, ignoring case.
                Pattern literal = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                return text -> text != null && literal.matcher(text).find();
            }
        }
        WildcardPattern wildcards = new WildcardPattern(filter, false);
        return wildcards::matches;
    }

    @Override
    public boolean test(Object row) {
        // Read once, so a setFilterText in between cannot change the pattern after the null check.
        FilterPattern current = pattern;
        return current == null || current.matches(getText(row));
    }
}
