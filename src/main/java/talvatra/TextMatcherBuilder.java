/*
 * Translates a search pattern into a regular expression and wraps it as a TextMatcher. Ordinary
 * characters are gathered into runs and quoted, so regex metacharacters stay literal; with
 * wildcards on, '*' becomes '.*' and '?' any single character.
 */
package talvatra;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/** Compiles search patterns with fixed options: case sensitivity, '*' and '?' as wildcards, and matching anywhere in the text. */
public final class TextMatcherBuilder {

    private final boolean caseSensitive;
    private final boolean wildcards;
    private final boolean substring;

    TextMatcherBuilder(boolean caseSensitive, boolean wildcards, boolean substring) {
        this.caseSensitive = caseSensitive;
        this.wildcards = wildcards;
        this.substring = substring;
    }

    /** The matcher of the pattern; a null text never matches. */
    @NotNull
    public TextMatcher compile(@NotNull String pattern) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (wildcards && (c == '*' || c == '?')) {
                // Flushes the literal run before the wildcard: "a*b" gives \Qa\E.*\Qb\E.
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(c == '*' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        // DOTALL lets wildcards span line breaks; UNICODE_CASE extends ignoring case beyond ASCII
        // letters.
        int flags = Pattern.DOTALL | (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        final Pattern compiled = Pattern.compile(regex.toString(), flags);
        // find accepts a match anywhere in the text, while matches needs the whole text to match.
        return text -> text != null && (substring ? compiled.matcher(text).find() : compiled.matcher(text).matches());
    }
}
