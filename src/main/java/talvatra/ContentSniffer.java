package talvatra;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** Looks at a file's content for what Subversion would refuse to commit: lines that end in more than one way (LF, CRLF, CR). */
public final class ContentSniffer {

    private ContentSniffer() {
    }

    /** Reads the stream to its end; the stream is not closed. */
    public static boolean hasMixedLineEnds(@NotNull InputStream stream) throws IOException {
        InputStream in = new BufferedInputStream(stream);
        String found = null;
        int previous = -1;
        for (int b = in.read(); previous >= 0 || b >= 0; b = in.read()) {
            // A '\r' is judged one byte later: CRLF when '\n' follows, else CR. E.g. "a\r\nb\n"
            // finds CRLF, then LF, and answers true.
            String end = previous == '\r' ? (b == '\n' ? "\r\n" : "\r") : b == '\n' ? "\n" : null;
            if (end != null && found != null && !found.equals(end)) {
                return true;
            }
            found = end != null ? end : found;
            // -2 marks "just after '\n'": it is no '\r', and being negative it lets the loop end
            // at the end of the stream without another round.
            previous = b == '\n' ? -2 : b;
        }
        return false;
    }
}
