package talvatra;

import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.Nullable;

/** Splits text read from a reader into lines, handing each line with its separator to the subclass. */
public abstract class TokenizerBase {

    /** Reads the reader to its end; a last line without a separator is handed over with a null separator. */
    public void read(Reader reader) throws IOException {
        StringBuilder line = new StringBuilder();
        boolean afterCr = false;
        int ch;
        while ((ch = reader.read()) != -1) {
            // A CR is held back until the next character shows whether it is CRLF or a lone CR.
            if (afterCr) {
                afterCr = false;
                if (ch == '\n') {
                    processLine(line, "\r\n");
                    line = new StringBuilder();
                    continue;
                }
                // A lone CR ends its line, and the current character then falls through to start
                // the next one, so "\r\r" gives two lines.
                processLine(line, "\r");
                line = new StringBuilder();
            }
            if (ch == '\r') {
                afterCr = true;
            } else if (ch == '\n') {
                processLine(line, "\n");
                line = new StringBuilder();
            } else {
                line.append((char) ch);
            }
        }
        // A trailing CR still ends a line; an empty last line without separator is not reported,
        // so "a\n" gives one line.
        if (afterCr) {
            processLine(line, "\r");
        } else if (line.length() > 0) {
            processLine(line, null);
        }
    }

    /** Handles one line, without its separator; the separator is null for a last line that has none. */
    protected abstract void processLine(StringBuilder line, @Nullable String lineSeparator);
}
