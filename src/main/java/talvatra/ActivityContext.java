package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Where the jobs of a panel's own queue report to: their notifications are handled on the window's
 * UI thread until the job is stopped, and their output lines are shown in a message on the window.
 */
final class ActivityContext implements ExecutionContext {
    private final Frame window;
    private final DialogDisplayer displayer;

    ActivityContext(@NotNull Frame window, @NotNull DialogDisplayer displayer) {
        this.window = window;
        this.displayer = displayer;
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        return work -> {
            // Checked when the work is handed in; work queued before a cancel still runs on the UI
            // thread.
            if (!cancel.isCancelled()) {
                Environment.invokeLater(work, window);
            }
        };
    }

    @Override
    public void report(@NotNull String message) {
        // Shown later on the window's UI thread, so report may be called from a background job.
        Environment.invokeLater(() -> MessageDialogs.showInfo(window.getTitle(), message, null, false, displayer), window);
    }
}
