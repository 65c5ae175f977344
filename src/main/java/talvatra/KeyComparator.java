package talvatra;

import java.util.Comparator;

/** Orders objects by a text key the subclass takes from each, ignoring case first; objects without a key come first. */
public abstract class KeyComparator implements Comparator<Object> {

    /** The key the object is sorted by, or null when it has none. */
    protected abstract String keyOf(Object object);

    @Override
    public int compare(Object object1, Object object2) {
        String key1 = keyOf(object1);
        String key2 = keyOf(object2);
        if (key1 == null || key2 == null) {
            // Null keys sort before any key, and two null keys are equal.
            return key1 == null ? (key2 == null ? 0 : -1) : 1;
        }
        int result = key1.compareToIgnoreCase(key2);
        // Ties that differ only in case are broken case-sensitively, so "ABC" sorts before "abc"
        // and only identical keys compare equal.
        return result != 0 ? result : key1.compareTo(key2);
    }
}
