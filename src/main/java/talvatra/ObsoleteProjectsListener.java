package talvatra;

import org.jetbrains.annotations.NotNull;

/** Updates the obsolete-projects dialog's buttons when the user changes the list. */
final class ObsoleteProjectsListener implements Runnable {
    @NotNull
    private final ObsoleteProjectsDialog dialog;

    ObsoleteProjectsListener(@NotNull ObsoleteProjectsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Button states are recomputed from the dialog on every change to the list.
        dialog.updateButtons();
    }
}
