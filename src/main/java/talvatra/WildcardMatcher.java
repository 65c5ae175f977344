package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Matches whole texts against a pattern in which '*' stands for any run of characters and '?' for
 * one character, ignoring case.
 */
public final class WildcardMatcher implements TextMatcher {
    @NotNull
    private final String pattern;

    public WildcardMatcher(@NotNull String pattern) {
        // Lowercased once; doesMatch lowercases the text, so matching ignores case.
        this.pattern = pattern.toLowerCase();
    }

    @Override
    public boolean doesMatch(String text) {
        return text != null && matches(text.toLowerCase());
    }

    /** Greedy matching with backtracking to the last '*'. */
    private boolean matches(String text) {
        int p = 0;
        int t = 0;
        int star = -1;
        int starText = 0;
        while (t < text.length()) {
            if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
                p++;
                t++;
            } else if (p < pattern.length() && pattern.charAt(p) == '*') {
                // Remember the star and try it first as matching nothing.
                star = p++;
                starText = t;
            } else if (star >= 0) {
                p = star + 1;
                // On a later mismatch the star takes one more character and the rest is retried.
                t = ++starText;
            } else {
                return false;
            }
        }
        // Trailing stars match nothing: 'ab*' matches 'ab'.
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }

    @Override
    public String toString() {
        return pattern;
    }
}
