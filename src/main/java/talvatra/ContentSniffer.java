package talvatra;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** Guesses from the start of a file's content whether the file is binary: it is when a NUL byte appears in the first 8 KB. */
public final class ContentSniffer {
    private static final int SNIFF_LENGTH = 8192;

    private ContentSniffer() {
    }

    /** Reads up to 8 KB of the stream; the stream is not closed. */
    public static boolean isBinary(@NotNull InputStream stream) throws IOException {
        byte[] buffer = new byte[SNIFF_LENGTH];
        int total = 0;
        while (total < SNIFF_LENGTH) {
            int read = stream.read(buffer, total, SNIFF_LENGTH - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        for (int i = 0; i < total; i++) {
            if (buffer[i] == 0) {
                return true;
            }
        }
        return false;
    }
}
