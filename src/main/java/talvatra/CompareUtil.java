package talvatra;

import org.jetbrains.annotations.Nullable;

/** Comparisons for sorting column values, as Comparisons makes them: null sorts first, the order can be reversed. */
public final class CompareUtil {

    private CompareUtil() {
    }

    /** Null before any value, values in their natural order. */
    public static int compare(@Nullable Comparable value1, @Nullable Comparable value2) {
        // Null sorts first, in the same order as Comparisons.
        return Comparisons.compare(value1, value2);
    }

    /** The result of an ascending comparison, reversed for a descending order. */
    public static int applyOrder(int result, boolean ascending) {
        // When ascending is false the result is negated, so -1 becomes 1.
        return Comparisons.applyDirection(result, ascending);
    }
}
