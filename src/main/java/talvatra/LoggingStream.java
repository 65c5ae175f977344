package talvatra;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/** Passes a log stream on to a writer: closing the writer only flushes, so the stream stays open for the error logger that keeps writing to it. */
public final class LoggingStream extends FilterOutputStream {

    public LoggingStream(@NotNull OutputStream out) {
        super(out);
    }

    @Override
    public void write(@NotNull byte[] bytes, int offset, int length) throws IOException {
        // Hands the whole slice on in one call, instead of FilterOutputStream's byte-by-byte
        // writing.
        out.write(bytes, offset, length);
    }

    @Override
    public void close() throws IOException {
        // The underlying stream is never closed here. Its owner has to close it.
        flush();
    }
}
