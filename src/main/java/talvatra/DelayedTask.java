package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Work that many requests share: requests within the delay (in milliseconds) are served by one
 * run on the UI thread. With restart, each request postpones the run by the full delay again. No run
 * happens once the context is disposed.
 */
public abstract class DelayedTask {
    private final int delay;
    private final boolean restart;
    private final DisposeAware context;
    /** Counts requests, so a timer started for an earlier request knows it was superseded. */
    private int generation;
    private boolean pending;

    protected DelayedTask(int delay, boolean restart, @NotNull DisposeAware context) {
        this.delay = delay;
        this.restart = restart;
        this.context = context;
    }

    /** The shared work. */
    protected abstract void onActivated();

    /** Asks for a run after the delay. */
    public synchronized void schedule() {
        // Example with a delay of 300 ms and requests at 0 and 100 ms: one run at 300 ms, or one
        // run at 400 ms with restart.
        if (pending && !restart) {
            return;
        }
        pending = true;
        int current = ++generation;
        Environment.runDelayed(delay, () -> runIfCurrent(current));
    }

    /** Runs the work at once in the calling thread; a requested run that has not happened yet is dropped. */
    public void runNow() {
        synchronized (this) {
            pending = false;
            // The new generation turns any timer already started into a no-op.
            generation++;
        }
        // Runs outside the lock so that onActivated never holds it; runNow may run off the UI
        // thread.
        run();
    }

    private void run() {
        if (!context.isDisposed()) {
            onActivated();
        }
    }

    private void runIfCurrent(int requested) {
        synchronized (this) {
            if (!pending || requested != generation) {
                return;
            }
            pending = false;
        }
        run();
    }
}
