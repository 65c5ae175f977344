package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Work that a background loop asks to run now and then, such as showing the results gathered so
 * far: reports are coalesced, so the work runs at most once per delay however often it is
 * reported.
 */
public abstract class AbstractJob {
    private final int delay;
    private final boolean waitOnPulse;
    private final JobCallback callback;
    /**
     * pending means a report not yet served; scheduled means a delayed run is queued. Both are
     * guarded by this.
     */
    private boolean pending;
    private boolean scheduled;

    /**
     * @param delay       milliseconds between a report and the run it causes
     * @param waitOnPulse whether pulse waits for the run, so the caller sees its effects at once
     * @param callback    where the work runs
     */
    protected AbstractJob(int delay, boolean waitOnPulse, @NotNull JobCallback callback) {
        this.delay = delay;
        this.waitOnPulse = waitOnPulse;
        this.callback = callback;
    }

    /** The work; runs where the callback runs it. */
    protected abstract void execute();

    /** Asks for a run after the delay; reports before that run are served by it. */
    public void report() {
        synchronized (this) {
            pending = true;
            // A queued run serves this report too. For example, ten reports within one delay give
            // one run.
            if (scheduled) {
                return;
            }
            scheduled = true;
        }
        // Scheduling happens outside the lock, so the callback never runs while this monitor is
        // held.
        callback.schedule(this::runPending, delay);
    }

    /** Runs the work now, if anything was reported since the last run, waiting for it when so set. */
    public void pulse() {
        synchronized (this) {
            if (!pending) {
                return;
            }
        }
        if (waitOnPulse) {
            // pulse leaves scheduled alone: a delayed run still queued later clears it and finds
            // nothing pending.
            callback.runAndWait(this::runPending);
        } else {
            callback.schedule(this::runPending, 0);
        }
    }

    private void runPending() {
        synchronized (this) {
            // scheduled is cleared even when nothing is pending, so the next report queues a run
            // again.
            scheduled = false;
            if (!pending) {
                return;
            }
            pending = false;
        }
        // execute runs outside the lock. Reports made during it set pending and lead to another
        // run.
        execute();
    }
}
