package talvatra;

import org.jetbrains.annotations.NotNull;

/** Follow-up work that a background task hands back to be run on the SWT UI thread. */
public interface EdtAction {

    /**
     * Called on the UI thread; displayer owns any dialogs the action shows.
     */
    void runInEdt(@NotNull DialogDisplayer displayer);
}
