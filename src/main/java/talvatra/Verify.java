package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks of values the code relies on; a failed check is a bug. */
public final class Verify {
    private Verify() {
    }

    /** The value, which must not be null. */
    @NotNull
    public static <T> T nonNull(@Nullable T value) {
        if (value == null) {
            // Unchecked, so callers need not declare it.
            throw new IllegalStateException("unexpected null value");
        }
        return value;
    }
}
