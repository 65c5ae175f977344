package talvatra;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/** A sort index that keeps each row's key while the row exists, and orders keys by a sort order. */
public final class KeyIndex implements SortIndex {
    private final SortOrder order;
    /**
     * Weak keys let a row's key go once the row is no longer referenced elsewhere.
     */
    private final Map keys = new WeakHashMap();

    public KeyIndex(@NotNull SortOrder order) {
        this.order = order;
    }

    @NotNull
    @Override
    public synchronized String keyOf(@NotNull Object row, @NotNull Function<Object, String> keyFunction) {
        // Each row's key is built once and then reused. A row whose text changes keeps its old key
        // while it stays in the index.
        String key = (String) keys.get(row);
        if (key == null) {
            key = keyFunction.apply(row);
            if (key == null) {
                // A null key is stored as "" so it is not built again, and it sorts as empty text.
                key = "";
            }
            keys.put(row, key);
        }
        return key;
    }

    @Override
    public int compareKeys(@NotNull String key1, @NotNull String key2) {
        return order.compare(key1, key2);
    }
}
