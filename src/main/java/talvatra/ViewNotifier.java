package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells the transactions window that a command on its entries has finished, so that it shows what the command changed. */
public final class ViewNotifier {

    private final TransactionFrame frame;
    private final DialogDisplayer displayer;

    public ViewNotifier(@NotNull TransactionFrame frame, @NotNull DialogDisplayer displayer) {
        this.frame = frame;
        this.displayer = displayer;
    }

    /** Where the results of the finished commands show their dialogs. */
    @NotNull
    public DialogDisplayer getDisplayer() {
        return displayer;
    }

    /** Refreshes the window's log entries unless it has been closed; runs on the UI thread. */
    public void commandFinished() {
        // Must run on the UI thread. A frame closed in the meantime is not refreshed.
        Environment.assertInEdt();
        if (!frame.isDisposed()) {
            frame.refresh(RefreshKind.LOG, false);
        }
    }
}
