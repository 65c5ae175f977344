package talvatra;

/**
 * Runs refresh on the UI thread at most once per interval, however often it is scheduled from
 * whatever thread. With coalescing, schedules that arrive while a run is pending add nothing; the
 * immediate flag lets a schedule after a quiet interval run at once instead of after the interval.
 */
public abstract class ThrottledRunner {
    private final int intervalMillis;
    private final boolean immediate;
    private final boolean coalesce;
    /**
     * pending and lastRun are guarded by this.
     */
    private boolean pending;
    private long lastRun;

    protected ThrottledRunner(int intervalMillis, boolean immediate, boolean coalesce) {
        this.intervalMillis = intervalMillis;
        this.immediate = immediate;
        this.coalesce = coalesce;
    }

    /** The work; runs on the UI thread. */
    protected abstract void refresh();

    /** Asks for a run of refresh. */
    public void schedule() {
        final long delay;
        synchronized (this) {
            if (coalesce && pending) {
                return;
            }
            pending = true;
            // When immediate, wait only what is left of the interval since the last run. For
            // example, with an interval of 1000 and a last run 300 ms ago, the wait is 700.
            // lastRun starts at 0, so the first schedule runs at once. When not immediate, the
            // wait is always the full interval.
            delay = immediate ? Math.max(0L, lastRun + intervalMillis - System.currentTimeMillis()) : intervalMillis;
        }
        // Called outside the lock.
        Environment.runDelayed((int) delay, this::run);
    }

    private void run() {
        synchronized (this) {
            // Cleared before refresh, so a schedule made during refresh asks for a new run.
            pending = false;
            lastRun = System.currentTimeMillis();
        }
        refresh();
    }
}
