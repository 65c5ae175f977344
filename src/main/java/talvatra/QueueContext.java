package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Where the operations queued in a repository browser window report to: their notifications are
 * handled on the window's UI thread until the operation is stopped, and their output lines go to
 * the window's status bar.
 */
final class QueueContext implements ExecutionContext {
    private final RepositoryBrowserWindow window;
    private final DialogDisplayer displayer;

    QueueContext(@NotNull RepositoryBrowserWindow window, @NotNull DialogDisplayer displayer) {
        this.window = window;
        this.displayer = displayer;
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        return work -> {
            // The stop is checked when work is handed over; work handed over after a stop is
            // dropped.
            if (!cancel.isCancelled()) {
                Environment.invokeLater(work, displayer);
            }
        };
    }

    @Override
    public void report(@NotNull String message) {
        Environment.invokeLater(() -> {
            // The window may be closed by the time this runs; a disposed window is left alone.
            if (!window.isDisposed()) {
                window.getStatusBar().setText(message);
            }
        }, displayer);
    }
}
