package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A buffer of fixed size through which contents are read chunk by chunk, with a check for cancellation after each chunk. */
public final class ChunkBuffer {
    @NotNull
    private final byte[] buffer;

    /**
     * size must be above zero; reading into an empty array returns 0, so the loop in readAll would
     * never end.
     */
    public ChunkBuffer(int size) {
        this.buffer = new byte[size];
    }

    /** Reads the stream to its end and closes it; throws CancellationChecker once the token is cancelled. */
    @NotNull
    public synchronized byte[] readAll(@NotNull InputStream input, @Nullable CancelToken token) throws IOException {
        // try-with-resources closes the stream even when reading fails or is cancelled.
        try (InputStream in = input) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            int count;
            while ((count = in.read(buffer)) >= 0) {
                content.write(buffer, 0, count);
                // Checked after each chunk is kept, so cancellation is noticed at most one chunk
                // late.
                CancellationChecker.check(token);
            }
            return content.toByteArray();
        }
    }
}
