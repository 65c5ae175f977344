/*
 * Map whose entries read as absent once they are older than the maximum age. Stale entries stay
 * stored until overwritten or cleared.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

final class TimedCache {
    private final Map entries;
    private final long maxAgeMillis;

    public TimedCache(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
        this.entries = new HashMap();
    }

    public @Nullable
    Object get(Object key) {
        TimedEntry entry = (TimedEntry) entries.get(key);
        long now = System.currentTimeMillis();
        // A value is returned only while it is strictly younger than the age. With 1000 ms, a
        // value put at 5000 is returned at 5999 but not at 6000.
        if (entry != null && entry.getTimestamp() > now - maxAgeMillis) {
            return entry.getValue();
        }
        return null;
    }

    public void put(Object key, Object value) {
        entries.put(key, new TimedEntry(System.currentTimeMillis(), value));
    }

    public void clear() {
        entries.clear();
    }
}
