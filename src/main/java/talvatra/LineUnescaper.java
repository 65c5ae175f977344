package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Escapes texts such as paths so each fits on one line of the shell-integration socket protocol:
 * backslash, line feed and carriage return become "\\", "\n" and "\r".
 */
public final class LineUnescaper {
    private LineUnescaper() {
    }

    /** The line's original text. */
    @NotNull
    public static String unescape(@NotNull String line) {
        return convert(line, false);
    }

    /** Escapes the text for sending when escape is set, else turns a received line back into its text. */
    @NotNull
    public static String convert(@NotNull String text, boolean escape) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (escape) {
                // Backslash is escaped first, so a path holding a backslash followed by n is not
                // read back as a line feed: a\n (two characters) becomes a\\n and unescapes back
                // to a\n.
                if (c == '\\') {
                    result.append("\\\\");
                } else if (c == '\n') {
                    result.append("\\n");
                } else if (c == '\r') {
                    result.append("\\r");
                } else {
                    result.append(c);
                }
            } else if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                result.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
