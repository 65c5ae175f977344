package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The values the file columns compute for one entry, keyed by name such as "file-size" or "svn:entry:last-author". Two stores are equal when they hold the same values. */
public class PropertyStore implements MutablePropertyMap {
    private final Map<String, Object> values = new HashMap<String, Object>();

    @Override
    public void put(@NotNull String name, @Nullable Object value) {
        values.put(name, value);
    }

    @Override
    @Nullable
    public Object get(@NotNull String name) {
        return values.get(name);
    }

    @Nullable
    public Long getLong(@NotNull String name) {
        // A stored value that is no Long throws ClassCastException here; an absent name gives
        // null.
        return (Long) values.get(name);
    }

    /** The value cast to the type the caller expects. */
    @Nullable
    public <T> T getTyped(@NotNull String name) {
        // Unchecked cast: a wrong type argument fails only where the caller uses the value, not
        // here.
        return (T) values.get(name);
    }

    @Override
    public boolean equals(Object other) {
        // Only another PropertyStore can be equal; hashCode uses the same map, so equal stores
        // hash alike.
        return other instanceof PropertyStore && values.equals(((PropertyStore) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
