package talvatra;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The stamp of the refresh or file event that wrote a status entry: a sequence number that grows
 * with every stamp handed out, so a later stamp tells newer data. NONE marks data no refresh wrote.
 */
public final class Flags {
    public static final Flags NONE = new Flags(0);

    private final long stamp;

    public Flags(long stamp) {
        this.stamp = stamp;
    }

    /** Reads a stamp written by write. */
    @NotNull
    public static Flags read(@NotNull DataInput in) throws IOException {
        long stamp = in.readLong();
        // A stored zero comes back as the shared NONE, so a comparison with NONE by identity also
        // holds for data read back.
        return stamp == 0 ? NONE : new Flags(stamp);
    }

    public void write(@NotNull DataOutput out) throws IOException {
        out.writeLong(stamp);
    }

    @Override
    public boolean equals(Object other) {
        // Equal by stamp alone, so a stamp read back equals the one that was written.
        return other instanceof Flags && ((Flags) other).stamp == stamp;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(stamp);
    }

    @Override
    public String toString() {
        // A stamp of 42 prints as "#42".
        return "#" + stamp;
    }
}
