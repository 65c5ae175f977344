package talvatra;

import org.jetbrains.annotations.NotNull;

/** Breaks long lines of a text for a message: a line longer than the width is broken at its last blank between the minimum width and the width, else at the first blank up to the maximum width, else hard at the maximum width. Existing line breaks stay. */
public final class TextWrapper {

    private final int minWidth;
    private final int width;
    private final int maxWidth;

    public TextWrapper(int minWidth, int width, int maxWidth) {
        // Widths must be positive and ordered, so a hard break always cuts at least one character.
        Preconditions.check(0 < minWidth && minWidth <= width && width <= maxWidth);
        this.minWidth = minWidth;
        this.width = width;
        this.maxWidth = maxWidth;
    }

    @NotNull
    public String wrap(@NotNull String text) {
        StringBuilder result = new StringBuilder(text.length() + 16);
        // Limit -1 keeps trailing empty parts, so "a\n" keeps its final line break.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                result.append('\n');
            }
            wrapLine(lines[i], result);
        }
        return result.toString();
    }

    private void wrapLine(String line, StringBuilder result) {
        String rest = line;
        while (rest.length() > width) {
            // A blank at index width or less; breaking there leaves a line of at most width
            // characters.
            int blank = rest.lastIndexOf(' ', width);
            if (blank < minWidth) {
                // Else the first blank after width, accepted only up to maxWidth.
                blank = rest.indexOf(' ', width + 1);
                if (blank > maxWidth) {
                    blank = -1;
                }
            }
            if (blank >= 0) {
                // The blank itself is dropped and replaced by the line break.
                result.append(rest, 0, blank).append('\n');
                rest = rest.substring(blank + 1);
            } else if (rest.length() > maxWidth) {
                result.append(rest, 0, maxWidth).append('\n');
                rest = rest.substring(maxWidth);
            } else {
                // No usable blank and at most maxWidth characters: the rest stays whole although
                // longer than width.
                break;
            }
        }
        result.append(rest);
    }
}
