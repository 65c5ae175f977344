package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The checks of {@link Preconditions}, with the argument checks that the operations use. */
public final class Check extends Preconditions {
    private Check() {
    }

    /** Rejects an argument that breaks the given condition. */
    public static void isTrue(boolean condition, String message) {
        checkArgument(condition, message);
    }

    /** Rejects a missing argument. */
    @NotNull
    public static <T> T required(@Nullable T value, String message) {
        checkArgument(value != null, message);
        // The value comes back only after the check, so a caller can check and assign in one step.
        return value;
    }

    @NotNull
    public static <T> T nonNull(@Nullable T value) {
        return check(value);
    }
}
