/*
 * Wraps a CommitTask for a worker thread. It runs the task at the task's priority with a cancel
 * token backed by a volatile flag and logs a cancellation or failure. It then restores the
 * thread's priority and hands the listener the follow-up, or null when the task failed or was
 * cancelled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** A background task as it is handed to a worker: runs the task with its progress at its priority, then tells the listener. */
final class ScheduledTask implements Runnable {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.tasks");
    private final CommitTask task;
    private final ProgressScope progress;
    private final TaskPriority priority;
    private final TaskListener listener;
    /**
     * Volatile so that a cancel set through the token on another thread is seen by the task's
     * thread.
     */
    private volatile boolean cancelled;

    ScheduledTask(@NotNull CommitTask task, @NotNull ProgressScope progress, @NotNull TaskPriority priority, @NotNull TaskListener listener) {
        this.task = task;
        this.progress = progress;
        this.priority = priority;
        this.listener = listener;
    }

    @Override
    public void run() {
        final Thread thread = Thread.currentThread();
        final int oldPriority = thread.getPriority();
        thread.setPriority(priority.getThreadPriority());
        EdtAction followUp = null;
        try {
            followUp = task.run(progress, new CancelToken() {
                @Override
                public boolean isCancelled() {
                    return cancelled;
                }

                @Override
                public void setCancelled(boolean value) {
                    cancelled = value;
                }
            });
        } catch (CancelException e) {
            LOG.debug("task cancelled");
        } catch (RuntimeException e) {
            LOG.error("task failed", e);
        } finally {
            // Restored in finally, so even a task that throws leaves the thread at its former
            // priority. The listener is told after that, with followUp still null when the task
            // threw.
            thread.setPriority(oldPriority);
            listener.taskFinished(followUp);
        }
    }
}
