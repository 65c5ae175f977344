package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns a line into its compared form with leading, inner and/or trailing whitespace ignored. */
public final class TokenNormalizer implements TextNormalizer {
    private final boolean ignoreLeading;
    private final boolean ignoreInner;
    private final boolean ignoreTrailing;

    public TokenNormalizer(boolean ignoreLeading, boolean ignoreInner, boolean ignoreTrailing) {
        this.ignoreLeading = ignoreLeading;
        this.ignoreInner = ignoreInner;
        this.ignoreTrailing = ignoreTrailing;
    }

    /** Leading and trailing whitespace is dropped, inner whitespace runs are dropped as well, each when asked. */
    @Override
    @NotNull
    public String normalize(@NotNull String line) {
        int start = 0;
        int end = line.length();
        if (ignoreLeading) {
            // With only whitespace and leading ignored, start reaches end and the result is empty.
            while (start < end && Character.isWhitespace(line.charAt(start))) {
                start++;
            }
        }
        if (ignoreTrailing) {
            // Stopping at start keeps end >= start, so a whitespace-only line never makes the
            // range cross over.
            while (end > start && Character.isWhitespace(line.charAt(end - 1))) {
                end--;
            }
        }
        if (!ignoreInner) {
            return line.substring(start, end);
        }
        // Whitespace at the very ends stays unless the other options drop it.
        int innerStart = start;
        // innerStart and innerEnd bound the span from the first to the last non-whitespace
        // character; whitespace outside it is copied unchanged below.
        while (innerStart < end && Character.isWhitespace(line.charAt(innerStart))) {
            innerStart++;
        }
        int innerEnd = end;
        while (innerEnd > innerStart && Character.isWhitespace(line.charAt(innerEnd - 1))) {
            innerEnd--;
        }
        // end - start is an upper bound, since characters are only ever dropped.
        StringBuilder result = new StringBuilder(end - start);
        result.append(line, start, innerStart);
        // Example with only inner set: "  a b  " becomes "  ab  ".
        for (int i = innerStart; i < innerEnd; i++) {
            char c = line.charAt(i);
            if (!Character.isWhitespace(c)) {
                result.append(c);
            }
        }
        result.append(line, innerEnd, end);
        return result.toString();
    }
}
