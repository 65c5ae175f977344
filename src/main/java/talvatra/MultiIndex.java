package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** A map from each key to the set of values put under it. */
public final class MultiIndex {
    private final boolean ordered;
    /**
     * Each key maps to a set of values. A key only stays while its set is non-empty, because
     * remove(key, value) drops a key once its set is empty.
     */
    private final Map map;

    private MultiIndex(boolean ordered) {
        this.ordered = ordered;
        // The ordered flag decides both the key map and every value set, so keys and values keep
        // the same kind of order.
        this.map = ordered ? new LinkedHashMap() : new HashMap();
    }

    /** An index without any order of its keys and values. */
    @NotNull
    public static MultiIndex create() {
        return new MultiIndex(false);
    }

    /** An index that keeps keys and values in the order they were first put. */
    @NotNull
    public static MultiIndex createOrdered() {
        return new MultiIndex(true);
    }

    /** Puts value under key; true when it was not there yet. */
    public boolean put(Object key, Object value) {
        Set values = (Set) map.get(key);
        if (values == null) {
            values = ordered ? new LinkedHashSet() : new HashSet();
            map.put(key, values);
        }
        // This is false for a value already under the key, and the set is then left unchanged.
        return values.add(value);
    }

    public boolean add(Object key, Object value) {
        return put(key, value);
    }

    /** The values under key, empty when there are none; a read-only view. */
    @NotNull
    public Set get(Object key) {
        Set values = (Set) map.get(key);
        // The view follows later puts and removals under the key. A missing key gives a shared
        // empty set rather than null.
        return values == null ? Collections.emptySet() : Collections.unmodifiableSet(values);
    }

    @NotNull
    public Set getAll(Object key) {
        return get(key);
    }

    @NotNull
    public Set children(Object key) {
        return get(key);
    }

    /** Removes key with all its values. */
    public void remove(Object key) {
        map.remove(key);
    }

    /** Removes one value from under key; the key goes when it has no values left. */
    public boolean remove(Object key, Object value) {
        Set values = (Set) map.get(key);
        // This is false when the key is missing or the value was not under it.
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            map.remove(key);
        }
        return true;
    }

    @NotNull
    public Set keySet() {
        // A live view of the keys; removing through it is not possible.
        return Collections.unmodifiableSet(map.keySet());
    }

    @NotNull
    public Set keys() {
        return keySet();
    }
}
