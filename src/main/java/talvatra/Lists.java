package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Helpers for raw lists: copying, sorting and keeping a list sorted while adding to it. */
public final class Lists {

    private Lists() {
    }

    /** A new modifiable list of the collection's elements, in its iteration order. */
    @NotNull
    public static List toList(@NotNull Collection collection) {
        return new ArrayList(collection);
    }

    /** A sorted copy of the list, by the elements' natural order. */
    @NotNull
    public static List sorted(@NotNull List list) {
        List copy = new ArrayList(list);
        // The elements must be comparable with one another by natural order.
        Collections.sort(copy);
        return copy;
    }

    /**
     * Adds the element to the list sorted by the comparator, at its place in the order. An element
     * that compares equal to it is replaced, unless duplicates are allowed; then the new element
     * goes after the equal ones.
     */
    public static void insertSorted(@NotNull List list, Object element, @NotNull Comparator comparator, boolean allowDuplicates) {
        // The list must already be sorted by the comparator.
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even if low + high overflows.
            int middle = (low + high) >>> 1;
            int order = comparator.compare(list.get(middle), element);
            // Example: inserting 3 into [1, 3, 3, 5] with duplicates puts it at index 3; without,
            // it replaces the 3 at index 1.
            if (order < 0 || order == 0 && allowDuplicates) {
                low = middle + 1;
            } else if (order > 0) {
                high = middle - 1;
            } else {
                list.set(middle, element);
                return;
            }
        }
        list.add(low, element);
    }
}
