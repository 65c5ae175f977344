package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a background task of a dialog and refreshes the dialog on the UI thread once the task is done or cancelled. */
public final class ProgressRunner {

    private ProgressRunner() {
    }

    /**
     * Starts the task on the executor (see TaskRunner.start); afterwards, on the UI thread, runs
     * what the task handed back, then refreshes the view when it is enabled.
     */
    public static void run(@NotNull CommitTask task, @NotNull ProgressSink executor, @NotNull String title, boolean cancelable,
                           boolean modal, @NotNull Refreshable refreshable, @NotNull DialogDisplayer displayer) {
        TaskRunner.start((progress, cancel) -> {
            EdtAction result = null;
            try {
                result = task.run(progress, cancel);
            } catch (CancelException e) {
                // a cancelled task still leaves the view to refresh
            }
            // Also reached after cancellation, with a null result; any other exception leaves the
            // lambda, and then no refresh follows.
            return refreshAfter(result, refreshable);
        }, executor, title, cancelable, modal, displayer);
    }

    @NotNull
    private static EdtAction refreshAfter(@Nullable EdtAction followUp, @NotNull Refreshable refreshable) {
        return displayer -> {
            // The task's own follow-up runs first, so the refresh sees what it changed.
            if (followUp != null) {
                followUp.runInEdt(displayer);
            }
            // Checked when this runs on the UI thread, not when the task started.
            if (refreshable.isEnabled()) {
                refreshable.refresh();
            }
        };
    }
}
