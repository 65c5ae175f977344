package talvatra;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/** Coalesces refresh requests into one refresh after a short delay, until the registry is disposed. */
public abstract class BaseRefresher {
    /**
     * One daemon timer thread shared by all refreshers, so pending refreshes never keep the JVM
     * running.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "refresh timer");
        thread.setDaemon(true);
        return thread;
    });

    private final int delayMillis;
    private final boolean onUiThread;
    private final ChangeListenerRegistry registry;
    private ScheduledFuture pending;

    /**
     * @param delayMillis how long a request waits for others to join it
     * @param onUiThread whether the refresh runs on the UI thread rather than the timer thread
     */
    protected BaseRefresher(int delayMillis, boolean onUiThread, @NotNull ChangeListenerRegistry registry) {
        this.delayMillis = delayMillis;
        this.onUiThread = onUiThread;
        this.registry = registry;
    }

    /**
     * Runs the refresh that was requested; called once per delay however many requests came in.
     */
    protected abstract void refreshIfIdle();

    protected final synchronized void scheduleRefresh() {
        // A request made while one is pending joins it; the delay is not restarted.
        if (pending != null && !pending.isDone()) {
            return;
        }
        pending = TIMER.schedule(this::fire, delayMillis, TimeUnit.MILLISECONDS);
    }

    protected final synchronized void cancelPending() {
        if (pending != null) {
            // cancel(false) does not interrupt a refresh that is already running.
            pending.cancel(false);
            pending = null;
        }
    }

    private void fire() {
        synchronized (this) {
            // Cleared before refreshing, so a request made during the refresh schedules a new one.
            pending = null;
        }
        // Nothing runs once the registry is disposed, even if the refresh was already scheduled.
        if (registry.isDisposed()) {
            return;
        }
        if (onUiThread) {
            Environment.runInUiThread(this::refreshIfIdle);
        } else {
            refreshIfIdle();
        }
    }
}
