package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Shows the changes a background task made to the entries of an open dialog; once closed, the dialog needs none. */
final class DialogRefresher implements Refreshable {
    private final DialogBase dialog;

    DialogRefresher(@NotNull DialogBase dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean isEnabled() {
        // Once the shell is disposed, no more refreshes are wanted.
        return !dialog.getShell().isDisposed();
    }

    /** Lays the dialog out anew and repaints it with all its controls. */
    @Override
    public void refresh() {
        Shell shell = dialog.getShell();
        // A refresh can still arrive after the dialog has closed.
        if (shell.isDisposed()) {
            return;
        }
        // The arguments (changed, all) flush cached sizes and lay out every nested composite, not
        // just the shell's direct children.
        shell.layout(true, true);
        Point size = shell.getSize();
        // The final true also repaints all child controls.
        shell.redraw(0, 0, size.x, size.y, true);
        // Changed entries can change whether the dialog's input is valid.
        dialog.validate();
    }
}
