/*
 * Orders nullable Longs so that nulls always come last, whatever the direction.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class LongComparisons {
    public static int compareNullable(@Nullable Long a, @Nullable Long b, boolean ascending) {
        // Two nulls are equal, and a null sorts after any number.
        if (a == null) {
            return b == null ? 0 : 1;
        } else if (b == null) {
            return -1;
        } else {
            // The directed comparison is negated, which reverses the order applyDirection alone
            // would give.
            return -Comparisons.applyDirection(Comparisons.compare(a, b), ascending);
        }
    }
}
