package talvatra;

import org.jetbrains.annotations.Nullable;

/** Comparison of column values that may be missing; the same order as LongComparisons. */
public final class ValueCompare {

    private ValueCompare() {
    }

    /** Compares two values in the given direction, with a missing value as LongComparisons places it. */
    public static int compareNullable(@Nullable Long a, @Nullable Long b, boolean ascending) {
        // Delegates so that both classes keep one order for missing values.
        return LongComparisons.compareNullable(a, b, ascending);
    }
}
