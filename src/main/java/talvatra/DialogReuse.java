package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Brings an already open dialog or frame back to the front instead of opening a second one. */
final class DialogReuse {

    private DialogReuse() {
    }

    /**
     * Shows the open dialog again; a dialog whose shell is gone is left alone.
     */
    static void reuse(@NotNull DialogDisplayer dialog) {
        // Same as activate. A disposed or missing shell is ignored.
        activate(dialog);
    }

    /**
     * Restores a minimized shell, makes it visible and gives it the focus.
     */
    static void activate(@NotNull DialogDisplayer dialog) {
        Shell shell = dialog.getShell();
        if (shell == null || shell.isDisposed()) {
            return;
        }
        // The shell is restored first, so that showing and focusing it does not leave it
        // iconified.
        if (shell.getMinimized()) {
            shell.setMinimized(false);
        }
        shell.setVisible(true);
        // forceActive brings the shell to the front even when another application has the focus.
        shell.forceActive();
    }
}
