package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Binary search over sorted lists. */
public final class Search {
    private Search() {
    }

    /**
     * The element the probe matches (compares as 0), or null. The list must be sorted by what the
     * probe compares, ascending or descending; the order is read from its ends.
     */
    @Nullable
    public static Object find(@NotNull List sorted, @NotNull Probe probe) {
        if (sorted.isEmpty()) {
            return null;
        }
        int last = sorted.size() - 1;
        // The signs at the two ends give the order. E.g. with [1, 3, 5, 7, 9] and a probe of
        // element minus 7, the ends give -1 and +1, so the list is ascending.
        int first = Integer.signum(probe.compare(sorted.get(0)));
        if (first == 0) {
            return sorted.get(0);
        }
        int end = Integer.signum(probe.compare(sorted.get(last)));
        if (end == 0) {
            return sorted.get(last);
        }
        if (first == end) {
            // Both ends lie on the same side of the target, so it is not in the list.
            return null;
        }
        boolean descending = first > 0;
        // Both ends were already checked, so only the interior is searched. In the example, middle
        // 2 (value 5) gives -1, low becomes 3, and index 3 matches.
        int low = 1;
        int high = last - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int middle = (low + high) >>> 1;
            int result = Integer.signum(probe.compare(sorted.get(middle)));
            if (result == 0) {
                return sorted.get(middle);
            }
            if (result < 0 != descending) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return null;
    }
}
