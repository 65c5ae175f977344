package talvatra;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/** The sort keys of the rows of a table, computed once per row, and the order of those keys. */
public interface SortIndex {
    /** The row's key, computed with the function the first time the row is asked for. */
    @NotNull
    String keyOf(@NotNull Object row, @NotNull Function<Object, String> keyFunction);

    /**
     * Orders two keys from keyOf: negative, zero or positive, as a Comparator does.
     */
    int compareKeys(@NotNull String key1, @NotNull String key2);
}
