package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asserts that a value the caller knows to be there is not null. */
public final class NullGuard {

    private NullGuard() {
    }

    /** The value; a null value fails with an IllegalStateException. */
    @NotNull
    public static <T> T notNull(@Nullable T value) {
        if (value == null) {
            // Fails with IllegalStateException rather than NullPointerException, because the
            // caller's own assumption broke.
            throw new IllegalStateException("Value must not be null");
        }
        return value;
    }
}
