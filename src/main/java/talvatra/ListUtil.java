package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Helpers for lists. */
public final class ListUtil {

    private ListUtil() {
    }

    /** A new list with the elements of the list in reverse order. */
    @NotNull
    public static List reversed(@NotNull List list) {
        // Works on a copy, so the given list keeps its order.
        List result = new ArrayList(list);
        Collections.reverse(result);
        return result;
    }
}
