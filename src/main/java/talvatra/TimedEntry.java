/*
 * Immutable pair of a millisecond timestamp and the cached value, read by TimedCache.
 */
package talvatra;

final class TimedEntry {
    private final long timestamp;
    private final Object value;

    public TimedEntry(long t, Object o) {
        timestamp = t;
        value = o;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Object getValue() {
        return value;
    }
}
