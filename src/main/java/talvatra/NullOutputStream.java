package talvatra;

import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/** An output stream that discards everything written to it. */
public final class NullOutputStream extends OutputStream {
    public static final NullOutputStream INSTANCE = new NullOutputStream();

    private NullOutputStream() {
    }

    /**
     * Writes are dropped; flush and close are the no-ops OutputStream inherits.
     */
    @Override
    public void write(int b) {
    }

    /**
     * Overridden so bulk writes skip the per-byte loop of OutputStream.
     */
    @Override
    public void write(@NotNull byte[] b, int off, int len) {
    }
}
