package talvatra;

import java.io.OutputStream;

/** An output stream that drops everything written to it, to drain a response whose body is not needed. */
public final class DiscardingOutputStream extends OutputStream {
    public static final DiscardingOutputStream INSTANCE = new DiscardingOutputStream();

    private DiscardingOutputStream() {
    }

    /**
     * The stream holds no state, so the one instance may be shared; close, inherited, does
     * nothing.
     */
    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] b, int off, int len) {
    }
}
