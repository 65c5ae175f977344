package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hosts a timed pop-up over a tree and keeps it open once it is the only shell left open. */
class TreeHost {
    final TimedPopup view;

    TreeHost(@NotNull TimedPopup view) {
        this.view = view;
    }

    /** Checks on the UI thread, after pending events, whether the pop-up may stay open. */
    void keepOpenWhenAlone() {
        if (!view.isDisposed()) {
            // asyncExec runs the check later on the UI thread, after the events already queued.
            view.getMenuHelper().getDisplay().asyncExec(new EmptyShellCheck(this));
        }
    }
}
