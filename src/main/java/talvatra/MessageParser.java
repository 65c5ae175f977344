package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns Subversion's error texts into messages for the user: without the "svn: E123456:" prefixes, each line once. */
public final class MessageParser {

    /** The prefix Subversion puts before each line of an error chain, with or without the error code. */
    private static final Pattern PREFIX = Pattern.compile("^(svn:\\s*)?(E\\d{6}:\\s*)?");

    private MessageParser() {
    }

    /** The message of the exception for the user; its type's name when it has no message. */
    @NotNull
    public static String parse(@NotNull Throwable exception) {
        String message = exception.getMessage();
        String parsed = message != null ? parseMessage(message) : "";
        // A message made only of prefixes or blank lines also falls back to the type name.
        return parsed.isEmpty() ? exception.getClass().getSimpleName() : parsed;
    }

    /** The error text with the prefixes removed from its lines, blank and repeated lines left out. */
    @NotNull
    public static String parseMessage(@Nullable String message) {
        if (message == null) {
            return "";
        }
        Set<String> lines = new LinkedHashSet<>();
        // Splits on LF or CRLF; the LinkedHashSet keeps each line at its first place and drops
        // later repeats.
        for (String line : message.split("\\r?\\n")) {
            // Trimmed first so the anchored pattern still matches after leading spaces; "svn:
            // E155004: Locked" becomes "Locked".
            String text = PREFIX.matcher(line.trim()).replaceFirst("").trim();
            if (!text.isEmpty()) {
                lines.add(text);
            }
        }
        return String.join("\n", lines);
    }
}
