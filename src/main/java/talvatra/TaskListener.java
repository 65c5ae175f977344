package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Hands the end of the status-cache panel's background task back to the panel on the UI thread. */
final class TaskListener {
    private final StatusCachePanel panel;

    TaskListener(@NotNull StatusCachePanel panel) {
        this.panel = panel;
    }

    /**
     * Runs the task's follow-up on the UI thread; without one (the task failed or returned
     * nothing) the panel's controls are enabled again.
     */
    void taskFinished(@Nullable EdtAction followUp) {
        // Both branches touch widgets, so the whole choice is made on the UI thread, not the
        // task's thread.
        Environment.invokeLater(() -> {
            if (followUp != null) {
                // With a follow-up, the controls are left as they are; enabling them again is up
                // to the follow-up.
                followUp.runInEdt(panel.getDisplayer());
            } else {
                panel.setControlsEnabled(true);
            }
        });
    }
}
