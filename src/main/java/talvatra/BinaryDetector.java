package talvatra;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Passes a stream through and judges whether its content is binary, as Subversion does: content
 * with a NUL byte, or in which more than 15 percent of the bytes are control characters other than
 * the usual text ones, is binary.
 */
public final class BinaryDetector extends FilterInputStream {
    /**
     * The counts cover only the bytes read so far, so the verdict can change while reading goes
     * on.
     */
    private long total;
    private long control;
    private boolean nul;

    public BinaryDetector(@NotNull InputStream input) {
        super(input);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            observe(b);
        }
        return b;
    }

    @Override
    public int read(@NotNull byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream's read(byte[]) also lands here. At end of stream count is -1 and
        // nothing is counted.
        int count = super.read(buffer, offset, length);
        for (int i = 0; i < count; i++) {
            // Masked to 0..255 so that bytes above 0x7f are not taken as negative values and
            // counted as control codes.
            observe(buffer[offset + i] & 0xff);
        }
        return count;
    }

    /** Whether the content read so far is binary. */
    public boolean isBinary() {
        // Integer form of "over 15 percent": 16 control bytes in 100 give 1600 > 1500, which is
        // binary, while 15 give 1500, which is not. Empty content is text.
        return nul || total > 0 && control * 100 > total * 15;
    }

    private void observe(int b) {
        total++;
        // && binds tighter than ||, so 0x7f counts as control on its own. NUL is flagged
        // separately and never counted as control.
        if (b == 0) {
            nul = true;
        } else if (b < 0x20 && b != '\t' && b != '\n' && b != '\r' && b != '\f' && b != '\b' && b != 0x1b || b == 0x7f) {
            control++;
        }
    }
}
