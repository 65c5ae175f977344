package talvatra;

import org.jetbrains.annotations.Nullable;

/** Checks of what must hold at a point of the program, as Preconditions makes them; a failed check is a programming error. */
public final class Assertions {

    private Assertions() {
    }

    /**
     * Delegates to Preconditions.require, which decides what a failed check does.
     */
    public static void require(boolean condition) {
        Preconditions.require(condition);
    }

    public static void require(@Nullable Object value) {
        Preconditions.require(value);
    }
}
