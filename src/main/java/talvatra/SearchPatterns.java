package talvatra;

import java.util.regex.Matcher;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

/** Compiles the texts typed into search fields into patterns: plain text or regular expressions, matching anywhere or the whole text. */
public final class SearchPatterns {
    private final boolean regularExpression;
    private final boolean ignoreCase;
    private final boolean anywhere;

    private SearchPatterns(boolean regularExpression, boolean ignoreCase, boolean anywhere) {
        this.regularExpression = regularExpression;
        this.ignoreCase = ignoreCase;
        this.anywhere = anywhere;
    }

    /**
     * @param regularExpression whether the typed text is a regular expression rather than plain text
     * @param ignoreCase        whether case is ignored
     * @param anywhere          whether the pattern may match anywhere in a text rather than the whole text
     */
    @NotNull
    public static SearchPatterns create(boolean regularExpression, boolean ignoreCase, boolean anywhere) {
        return new SearchPatterns(regularExpression, ignoreCase, anywhere);
    }

    /** The pattern of the typed text; an invalid regular expression is searched for as plain text. */
    @NotNull
    public Pattern compile(@NotNull String text) {
        // CASE_INSENSITIVE alone folds only ASCII; UNICODE_CASE extends it to all letters.
        int flags = ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE : 0;
        java.util.regex.Pattern compiled;
        try {
            // Quoting makes metacharacters literal, e.g. plain "a.b" matches "a.b" but not "axb".
            compiled = java.util.regex.Pattern.compile(regularExpression ? text : java.util.regex.Pattern.quote(text), flags);
        } catch (PatternSyntaxException e) {
            // An invalid expression such as "(" falls back to a literal search with the same
            // flags.
            compiled = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(text), flags);
        }
        // An effectively final copy, so the lambda can capture it.
        java.util.regex.Pattern regex = compiled;
        return value -> {
            // A null text never matches.
            if (value == null) {
                return false;
            }
            Matcher matcher = regex.matcher(value);
            // With "ab", anywhere matches "cabd"; otherwise only the whole text "ab" matches.
            return anywhere ? matcher.find() : matcher.matches();
        };
    }
}
