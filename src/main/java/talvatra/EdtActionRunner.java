package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands the follow-up of a command run in the output panel to the UI thread, unless the panel's dialogs are gone by then. */
final class EdtActionRunner {

    @NotNull
    private final DialogDisplayer dialogs;

    /**
     * Only the dialog displayer is kept, not the panel.
     */
    EdtActionRunner(@NotNull OutputPanel panel, @NotNull DialogDisplayer dialogs) {
        this.dialogs = dialogs;
    }

    /** Runs the action on the UI thread, with the panel's dialogs as the owner of what it shows. */
    void run(@NotNull EdtAction action) {
        // The dialogs go to runOnEdt as well as to the action.
        Environment.runOnEdt(() -> action.runInEdt(dialogs), dialogs);
    }
}
