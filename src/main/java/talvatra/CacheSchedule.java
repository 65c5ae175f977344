package talvatra;

/** When the shell integration last checked the status cache, and whether it is still to check it. */
public final class CacheSchedule {
    /**
     * Checking runs until disabled.
     */
    private boolean enabled = true;
    private long lastCheck;

    /**
     * Every access is synchronized, so readers on any thread see the latest value.
     */
    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The time of the last check in milliseconds since the epoch; 0 before the first. */
    public synchronized long getLastCheck() {
        return lastCheck;
    }

    public synchronized void setLastCheck(long lastCheck) {
        this.lastCheck = lastCheck;
    }
}
