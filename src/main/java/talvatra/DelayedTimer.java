package talvatra;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls onTimeout on a background thread once the delay has passed after start; restart pushes the
 * timeout back. With autoStart the timer starts again after each timeout.
 */
public abstract class DelayedTimer {
    /**
     * One daemon thread serves all timers: it does not keep the JVM alive, and timeouts run one
     * after another.
     */
    private static final Timer TIMER = new Timer("Delayed Timer", true);

    private final long delay;
    private final boolean autoStart;
    private TimerTask pending;

    protected DelayedTimer(long delay, boolean autoStart) {
        this.delay = delay;
        this.autoStart = autoStart;
    }

    /** Called once the delay has passed. */
    protected abstract void onTimeout();

    /** Starts the timer unless it is already running. */
    public synchronized void start() {
        if (pending == null) {
            schedule();
        }
    }

    /** Starts the timer anew, so the timeout comes a full delay from now. */
    public synchronized void restart() {
        stop();
        schedule();
    }

    private void stop() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    private void schedule() {
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (DelayedTimer.this) {
                    // A task that was cancelled or replaced after it began still runs; this check
                    // turns it into a no-op.
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                // Called outside the lock, so onTimeout may call start or restart.
                onTimeout();
                if (autoStart) {
                    start();
                }
            }
        };
        pending = task;
        TIMER.schedule(task, delay);
    }
}
