/*
 * Turns the wildcard text into a regular expression once, at construction, and matches values
 * against it; the text itself is kept for display.
 */
package talvatra;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A text pattern in which '*' stands for any run of characters and '?' for any one character; it must match the whole text. */
public class WildcardPattern {
    private final String text;
    private final Pattern regex;

    public WildcardPattern(@NotNull String text, boolean caseSensitive) {
        this.text = text;
        StringBuilder builder = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '*' || c == '?') {
                // Literal runs are quoted as a whole, so regex characters such as '.' stay
                // literal: "a.b*" becomes \Qa.b\E.*.
                if (literal.length() > 0) {
                    builder.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                builder.append(c == '*' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            builder.append(Pattern.quote(literal.toString()));
        }
        // DOTALL lets wildcards cover line breaks; UNICODE_CASE makes ignoring case reach beyond
        // ASCII letters.
        int flags = Pattern.DOTALL | (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        this.regex = Pattern.compile(builder.toString(), flags);
    }

    @NotNull
    public String getText() {
        return text;
    }

    public boolean matches(@Nullable String value) {
        // A null value never matches, and matches() needs the whole value to fit, not just a part.
        return value != null && regex.matcher(value).matches();
    }
}
