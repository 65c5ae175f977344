package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs background tasks for a window: queued one after another, or started on their own. */
public interface TaskRunner extends ChangeNotifier {

    Logger LOG = LoggerFactory.getLogger("talvatra.task");

    /**
     * By default this only queues the task, the same as enqueue.
     */
    default void execute(@NotNull CommitTask task) {
        enqueue(task);
    }

    /**
     * Starts the task on the executor. A modal run disables the window until the task is done;
     * what the task returns then runs on the UI thread. Called on the UI thread.
     */
    static void start(@NotNull CommitTask task, @NotNull ProgressSink executor, @NotNull String title,
                      boolean cancelable, boolean modal, @NotNull DialogDisplayer displayer) {
        // prepare runs here on the UI thread, so a modal run disables the window before the task
        // is even submitted.
        executor.submit(prepare(task, title, cancelable, modal, displayer));
    }

    /**
     * Runs the task in the queue that does the window's other background work, so the queue's
     * progress shows the title and its stop control can cancel the task. A modal run disables the
     * window until the task is done. The executor is where the caller would show progress itself;
     * the queue's progress takes its place.
     */
    static void runWithProgress(@NotNull CommitTask task, @NotNull ProgressSink executor, @NotNull String title,
                                boolean cancelable, boolean modal, @NotNull ChangeNotifier queue,
                                @NotNull DialogDisplayer displayer) {
        // Disabled before queuing, so the window stays disabled while the task waits behind other
        // work.
        final Shell shell = disable(modal, displayer);
        queue.enqueue(new CommitTask() {
            @Nullable
            @Override
            public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
                cancel.setCancelable(cancelable);
                progress.setText(title);
                EdtAction action = null;
                // The follow-up goes through finish in the finally, so the window is enabled again
                // even when the task throws; the exception still reaches the queue.
                try {
                    action = task.run(progress, cancel);
                } finally {
                    final EdtAction followUp = action;
                    Environment.invokeLater(() -> finish(shell, followUp, displayer));
                }
                // Null, so the queue runs no follow-up of its own; the task's follow-up runs once,
                // through finish.
                return null;
            }
        });
    }

    private static Runnable prepare(@NotNull CommitTask task, @NotNull String title, boolean cancelable, boolean modal,
                                    @NotNull DialogDisplayer displayer) {
        final Shell shell = disable(modal, displayer);
        return () -> {
            // A fresh token for each run; volatile, so a cancel set on another thread is seen by
            // the task's thread.
            CancelToken token = new CancelToken() {
                private volatile boolean cancelled;

                @Override
                public boolean isCancelled() {
                    return cancelled;
                }

                @Override
                public void setCancelled(boolean cancelled) {
                    this.cancelled = cancelled;
                }
            };
            token.setCancelable(cancelable);
            // Progress goes only to the debug log; transfer amounts are dropped.
            ProgressScope progress = new ProgressScope() {
                @Override
                public void setText(@Nullable String text) {
                    LOG.debug(title + ": " + text);
                }

                @Override
                public void updateTransfer(long done, long total) {
                }
            };
            EdtAction action = null;
            try {
                LOG.debug("starting " + title);
                action = task.run(progress, token);
            } catch (CancelException e) {
                LOG.debug("cancelled " + title);
            } finally {
                final EdtAction followUp = action;
                Environment.invokeLater(() -> finish(shell, followUp, displayer));
            }
        };
    }

    /** For a modal run, disables the window and returns it; otherwise null. */
    @Nullable
    private static Shell disable(boolean modal, @NotNull DialogDisplayer displayer) {
        Shell shell = modal ? displayer.getShell() : null;
        // A missing or disposed window makes the run non-modal: nothing is disabled, and finish
        // has nothing to enable.
        if (shell == null || shell.isDisposed()) {
            return null;
        }
        shell.setEnabled(false);
        return shell;
    }

    /** On the UI thread: enables the window again, then runs what the task handed back. */
    private static void finish(@Nullable Shell shell, @Nullable EdtAction followUp, @NotNull DialogDisplayer displayer) {
        // The window may have been closed during the task, so it is checked first. It is enabled
        // before the follow-up runs.
        if (shell != null && !shell.isDisposed()) {
            shell.setEnabled(true);
        }
        if (followUp != null) {
            followUp.runInEdt(displayer);
        }
    }
}
