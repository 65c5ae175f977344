package talvatra;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a stream of records, each an 8-byte stamp, a 4-byte length and that many bytes (big-endian),
 * up to the end of the stream, and keeps those whose bytes start with the filter prefix (all when the
 * filter is null or empty).
 */
public final class RecordReader {
    @Nullable
    private final byte[] filter;

    public RecordReader(@Nullable byte[] filter) {
        this.filter = filter;
    }

    public void read(@NotNull InputStream stream, @NotNull RecordList records) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (true) {
            long stamp;
            try {
                // The stream may end cleanly only here, before a record's stamp. One that ends
                // inside a record throws EOFException from readInt or readFully.
                stamp = in.readLong();
            } catch (EOFException e) {
                return;
            }
            int length = in.readInt();
            // Checked before allocating, so a corrupt length gives an IOException rather than
            // NegativeArraySizeException.
            if (length < 0) {
                throw new IOException("Corrupt record: negative length " + length);
            }
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            if (accepts(bytes)) {
                records.add(new ByteKey(stamp, bytes));
            }
        }
    }

    private boolean accepts(byte[] bytes) {
        // An empty filter passes too, since the loop below runs zero times.
        if (filter == null) {
            return true;
        }
        if (bytes.length < filter.length) {
            return false;
        }
        for (int i = 0; i < filter.length; i++) {
            if (bytes[i] != filter[i]) {
                return false;
            }
        }
        return true;
    }
}
