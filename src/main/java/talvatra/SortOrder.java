package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** How sort keys are ordered. */
public enum SortOrder {
    /** Ignoring case first; keys that differ only in case in natural order. */
    DEFAULT(String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder())),
    /** Natural order of the characters. */
    CASE_SENSITIVE(Comparator.naturalOrder());

    /**
     * Given "b", "a", "B", DEFAULT yields "a", "B", "b", and CASE_SENSITIVE yields "B", "a", "b".
     */
    private final Comparator<String> order;

    SortOrder(Comparator<String> order) {
        this.order = order;
    }

    public int compare(@NotNull String key1, @NotNull String key2) {
        return order.compare(key1, key2);
    }
}
