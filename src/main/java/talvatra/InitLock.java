package talvatra;

/** Set while a shell command runs, so menu requests arriving meanwhile get an empty menu; locks may nest. */
public final class InitLock {
    private int holders;

    public synchronized void lock() {
        holders++;
    }

    public synchronized void unlock() {
        // An unlock without a matching lock is ignored, so the count never drops below zero.
        if (holders > 0) {
            holders--;
        }
    }

    public synchronized boolean isSet() {
        return holders > 0;
    }
}
