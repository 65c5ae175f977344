package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where a job's work runs, typically the UI thread: later after a delay, or at once while the caller waits. */
public interface JobCallback {
    /** Runs the work after the delay in milliseconds, without waiting for it. */
    void schedule(@NotNull Runnable work, int delayMillis);

    /** Runs the work and returns when it has run. */
    void runAndWait(@NotNull Runnable work);
}
