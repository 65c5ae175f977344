package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Small helpers for collections. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** A new list of the items, sorted by the comparator. */
    @NotNull
    public static List sortedCopy(@NotNull Collection items, @NotNull Comparator comparator) {
        // Copies first, so the given collection is never reordered; the sort is stable.
        List copy = new ArrayList(items);
        Collections.sort(copy, comparator);
        return copy;
    }

    /** A new, changeable list holding the one item. */
    @NotNull
    public static List toList(Object item) {
        // Sized for one item, and unlike Collections.singletonList it can be changed afterwards.
        List list = new ArrayList(1);
        list.add(item);
        return list;
    }
}
