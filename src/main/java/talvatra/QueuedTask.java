package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A task of a runnable queue as it runs on the executor: runs the task with the queue's progress
 * and stop control, and hands its follow-up to the UI thread unless the queue was stopped.
 */
final class QueuedTask implements Runnable {
    private final CommitTask task;
    private final ProgressScope progress;
    private final CancelHandle cancel;
    private final ExecutionContext context;

    QueuedTask(@NotNull CommitTask task, @NotNull ProgressScope progress, @NotNull CancelHandle cancel, @NotNull ExecutionContext context) {
        this.task = task;
        this.progress = progress;
        this.cancel = cancel;
        this.context = context;
    }

    @Override
    public void run() {
        // Reads the handle on every call, so a stop set through either the token or the handle is
        // seen by both.
        final CancelToken token = new CancelToken() {
            @Override
            public boolean isCancelled() {
                return cancel.isCancelled();
            }

            @Override
            public void setCancelled(boolean cancelled) {
                cancel.setCancelled(cancelled);
            }
        };
        // Runs on the executor's thread; a null follow-up means nothing is left for the UI thread.
        final EdtAction followUp = task.run(progress, token);
        if (followUp != null) {
            // The sink decides whether and where the follow-up runs. The dialog displayer is
            // looked up when it runs, not when it is queued.
            context.sinkFor(progress, token).submit(() -> followUp.runInEdt(Environment.getCurrent().getDialogDisplayer()));
        }
    }
}
