package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Binary search in lists sorted in a search key's order; the search itself is Search's. */
public final class Searches {

    private Searches() {
    }

    /** The element of the sorted list that the key matches; null when none does. */
    @Nullable
    public static Object search(@NotNull List sorted, @NotNull SearchKey key) {
        // The key's compareTo is the probe, so the list must be sorted in the order the key
        // compares by.
        return Search.find(sorted, key::compareTo);
    }
}
