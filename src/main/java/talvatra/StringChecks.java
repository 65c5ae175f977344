package talvatra;

import org.jetbrains.annotations.Nullable;

/** Checks on strings that may be null. */
public final class StringChecks {
    private StringChecks() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(@Nullable String text) {
        return text == null || text.isEmpty();
    }
}
