package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The two contents of a compare, read as lines: the base side and the changed side, each with whether it ends with a line end. */
public final class ContentDiff {
    @NotNull
    private final List<String> leftLines;
    @NotNull
    private final List<String> rightLines;
    private final boolean leftFinalEol;
    private final boolean rightFinalEol;
    @Nullable
    private final CancelToken token;

    private ContentDiff(@NotNull String left, @NotNull String right, @Nullable CancelToken token) {
        this.leftLines = splitLines(left);
        this.rightLines = splitLines(right);
        // Taken from the last character: "a\n" and "a\r\n" both give true, while "a" and the empty
        // text give false.
        this.leftFinalEol = left.endsWith("\n") || left.endsWith("\r");
        this.rightFinalEol = right.endsWith("\n") || right.endsWith("\r");
        this.token = token;
    }

    /**
     * Reads both contents through the buffer and decodes them, each with its charset (UTF-8 when
     * null); a read failure names the source that failed. The streams are closed.
     */
    @NotNull
    public static ContentDiff compute(@NotNull InputStream left, @NotNull InputStream right, @NotNull DiffSource leftSource, @NotNull DiffSource rightSource,
                                      @Nullable Charset leftCharset, @Nullable Charset rightCharset, @NotNull ChunkBuffer buffer,
                                      @Nullable CancelToken token) throws IOException {
        // The left side is read first, so a failure there leaves the right stream unread.
        String leftText = read(left, leftSource, leftCharset, buffer, token);
        String rightText = read(right, rightSource, rightCharset, buffer, token);
        return new ContentDiff(leftText, rightText, token);
    }

    /**
     * The edits within the lines of both sides; each side's lines are compared leaving out the
     * whitespace its ignore mode names. Throws CancellationChecker once the token is cancelled.
     */
    @NotNull
    CompareResult compare(@NotNull IgnoreMode leftMode, @NotNull IgnoreMode rightMode) {
        // The line mapping is the identity, since withLineEnds has already applied each side's
        // ignore mode.
        FileComparer comparer = new FileComparer(line -> line, CompareMode.DEFAULT, true, true);
        CompareResult result;
        try {
            result = comparer.compare(withLineEnds(leftLines, leftFinalEol, leftMode), withLineEnds(rightLines, rightFinalEol, rightMode),
                    leftFinalEol && rightFinalEol, () -> {
                        // A cancelled token leaves the comparer as CancelledException and is
                        // rethrown as CancellationChecker. A null result is handled the same way.
                        if (token != null && token.isCancelled()) {
                            throw new CancelledException();
                        }
                    });
        } catch (CancelledException e) {
            throw new CancellationChecker();
        }
        if (result == null) {
            throw new CancellationChecker();
        }
        return result;
    }

    @NotNull
    private static String read(@NotNull InputStream input, @NotNull DiffSource source, @Nullable Charset charset, @NotNull ChunkBuffer buffer,
                               @Nullable CancelToken token) throws IOException {
        try {
            // Bytes that are invalid in the charset are replaced rather than rejected.
            return new String(buffer.readAll(input, token), charset != null ? charset : StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IOException("Could not read " + source + ": " + e.getMessage(), e);
        }
    }

    /** The lines of the text without their line ends (\n, \r\n or \r). */
    @NotNull
    private static List<String> splitLines(@NotNull String text) {
        // The empty text has no lines, not one empty line.
        if (text.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> lines = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r') {
                lines.add(text.substring(start, i));
                // CR LF counts as one line end. "a\r\nb" gives ["a","b"] and "a\n\nb" gives
                // ["a","","b"]. "a\n" gives just ["a"]; the final line end is kept in the separate
                // flag.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                start = i + 1;
            }
        }
        if (start < text.length()) {
            lines.add(text.substring(start));
        }
        return lines;
    }

    @NotNull
    private static List<String> withLineEnds(@NotNull List<String> lines, boolean finalEol, @NotNull IgnoreMode mode) {
        List<String> result = new ArrayList<String>(lines.size());
        for (int i = 0; i < lines.size(); i++) {
            // Every line but the last gets "\n", and the last gets it only when the text ended
            // with a line end. So "a\nb" and "a\nb\n" differ, while CR LF against LF does not.
            result.add(normalize(lines.get(i), mode) + (i < lines.size() - 1 || finalEol ? "\n" : ""));
        }
        return result;
    }

    @NotNull
    private static String normalize(@NotNull String line, @NotNull IgnoreMode mode) {
        switch (mode) {
            case ALL_WHITESPACE:
                // ALL_WHITESPACE removes every whitespace, so "a  b" becomes "ab".
                // WHITESPACE_CHANGES trims and collapses runs, so " a \t b " becomes "a b".
                return line.replaceAll("\\s+", "");
            case WHITESPACE_CHANGES:
                return line.trim().replaceAll("\\s+", " ");
            default:
                return line;
        }
    }
}
