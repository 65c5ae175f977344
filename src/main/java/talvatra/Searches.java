package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Binary search in sorted lists. */
public final class Searches {

    private Searches() {
    }

    /** The element of the list, sorted in the key's order, that the key matches; null when none does. */
    @Nullable
    public static Object search(@NotNull List sorted, @NotNull SearchKey key) {
        int low = 0;
        int high = sorted.size() - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            Object element = sorted.get(middle);
            int order = key.compareTo(element);
            if (order < 0) {
                low = middle + 1;
            } else if (order > 0) {
                high = middle - 1;
            } else {
                return element;
            }
        }
        return null;
    }
}
