package talvatra;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits text into lines at LF, CR LF and lone CR. The lines are returned without their ends; a
 * list given for the ends receives each line's end ("" for a last line without one).
 */
public final class LineReader {
    @NotNull
    private final Reader reader;
    @Nullable
    private final List lineEnds;

    public LineReader(@NotNull Reader reader, @Nullable List lineEnds) {
        this.reader = reader;
        this.lineEnds = lineEnds;
    }

    /** Reads the rest of the text; an empty text gives no lines. */
    @NotNull
    public List readLines() throws IOException {
        List lines = new ArrayList();
        StringBuilder line = new StringBuilder();
        // A CR is held until the next character shows whether it starts a CR LF pair.
        boolean pendingCr = false;
        int c;
        while ((c = reader.read()) >= 0) {
            if (pendingCr) {
                pendingCr = false;
                if (c == '\n') {
                    end(lines, line, "\r\n");
                    continue;
                }
                // A lone CR ends its line; the character after it is then handled as usual.
                end(lines, line, "\r");
            }
            if (c == '\r') {
                pendingCr = true;
            } else if (c == '\n') {
                end(lines, line, "\n");
            } else {
                line.append((char) c);
            }
        }
        // A CR as the very last character is a line end too.
        if (pendingCr) {
            end(lines, line, "\r");
        } else if (line.length() > 0) {
            end(lines, line, "");
        }
        return lines;
    }

    private void end(@NotNull List lines, @NotNull StringBuilder line, @NotNull String lineEnd) {
        lines.add(line.toString());
        line.setLength(0);
        // Each line adds exactly one end, so the two lists grow in step.
        if (lineEnds != null) {
            lineEnds.add(lineEnd);
        }
    }
}
