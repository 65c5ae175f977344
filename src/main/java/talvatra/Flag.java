package talvatra;

/** A boolean that a scanner sets and its caller reads once the scan is over; it may be set from another thread. */
public final class Flag {

    /**
     * Volatile, so a set made on the scanning thread is seen by the thread that reads the flag
     * afterwards.
     */
    private volatile boolean value;

    public boolean get() {
        return value;
    }

    public void set() {
        value = true;
    }
}
