package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where the commands queued in a project window report to: their notifications are handled on the window's UI thread until the command is stopped, and their output lines go to the window's status bar. */
public final class ViewSettingsListener implements ExecutionContext {

    @NotNull
    private final ProjectHost window;
    @NotNull
    private final DialogDisplayer displayer;

    public ViewSettingsListener(@NotNull ProjectHost window, @NotNull DialogDisplayer displayer) {
        this.window = window;
        this.displayer = displayer;
    }

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        // Cancellation is checked when the work is posted, not when it later runs on the UI
        // thread.
        return work -> {
            if (!cancel.isCancelled()) {
                Environment.invokeLater(work, displayer);
            }
        };
    }

    @Override
    public void report(@NotNull String message) {
        // Posted to the UI thread, where the window may have closed before it runs; hence the
        // disposal check inside.
        Environment.invokeLater(() -> {
            if (!window.isDisposed()) {
                window.getProgress().setText(message);
            }
        }, displayer);
    }
}
