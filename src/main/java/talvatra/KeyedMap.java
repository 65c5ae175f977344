package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** A map that can also be read backwards: each value belongs to one key, and the key of a value can be looked up. */
public final class KeyedMap {

    private final Map values = new HashMap();
    private final Map keys = new HashMap();

    /** Maps the key to the value; an earlier mapping of the key or of the value is replaced. */
    public void put(Object key, Object value) {
        // Keeps both maps one-to-one. After put(a, 1) and put(b, 1), a maps to nothing and
        // getKey(1) is b. After put(a, 1) and put(a, 2), getKey(1) is null.
        Object oldValue = values.put(key, value);
        if (oldValue != null) {
            keys.remove(oldValue);
        }
        Object oldKey = keys.put(value, key);
        // The value's earlier key loses its mapping unless it is this same key.
        if (oldKey != null && !oldKey.equals(key)) {
            values.remove(oldKey);
        }
    }

    /**
     * Looks up the forward map only.
     */
    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    /** The key the value is mapped from, or null when no key maps to it. */
    @Nullable
    public Object getKey(Object value) {
        return keys.get(value);
    }
}
