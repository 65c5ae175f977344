package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** List helpers: copies, reversed and sorted copies, joining, first and last items. */
public final class RangeUtils {
    private RangeUtils() {
    }

    @NotNull
    public static <T> List<T> copyOf(@NotNull Collection<? extends T> items) {
        // A new list, so changes to it don't reach the given collection.
        return new ArrayList<T>(items);
    }

    /** A reversed copy; the given list stays as it is. */
    @NotNull
    public static <T> List<T> reversedCopy(@NotNull Collection<? extends T> items) {
        List<T> copy = copyOf(items);
        Collections.reverse(copy);
        return copy;
    }

    @NotNull
    public static <T> List<T> reversed(@NotNull Collection<? extends T> items) {
        // The same as reversedCopy: always a new list.
        return reversedCopy(items);
    }

    /** A copy sorted by the items' natural order. */
    @NotNull
    public static <T> List<T> sortedCopy(@NotNull Collection<? extends T> items) {
        List<T> copy = copyOf(items);
        // The items must be mutually Comparable; otherwise the sort throws ClassCastException.
        copy.sort((a, b) -> ((Comparable) a).compareTo(b));
        return copy;
    }

    @NotNull
    public static <T> List<T> sortedCopy(@NotNull Collection<? extends T> items, @NotNull Comparator<? super T> comparator) {
        List<T> copy = copyOf(items);
        copy.sort(comparator);
        return copy;
    }

    /** All items of the lists, in order. */
    @NotNull
    public static <T> List<T> concat(@NotNull List<? extends T>[] lists) {
        List<T> result = new ArrayList<T>();
        for (List<? extends T> list : lists) {
            result.addAll(list);
        }
        return result;
    }

    /** Removes the null items. */
    public static void compact(@NotNull Collection<?> items) {
        // The collection's iterator must support remove. Each null is removed where it stands, and
        // the rest keep their order.
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }

    /** The first item, or null for an empty collection. */
    @Nullable
    public static <T> T first(@NotNull Collection<? extends T> items) {
        Iterator<? extends T> it = items.iterator();
        // Also null when the first item is itself null, so the two cases cannot be told apart.
        return it.hasNext() ? it.next() : null;
    }

    /** The last item, or null for an empty list. */
    @Nullable
    public static <T> T getLast(@NotNull List<? extends T> items) {
        // The same holds for a last item that is null.
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
