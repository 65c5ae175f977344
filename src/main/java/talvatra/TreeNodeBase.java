package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Base of the objects that stand for the tree of a dialog: they hand out its selection model and show when the dialog is busy. */
abstract class TreeNodeBase {

    @NotNull
    public abstract SelectionModel getTreeModel();

    /** While busy the tree takes no input and shows the wait cursor. */
    public void setBusy(boolean busy) {
        Control control = getTreeModel().getControl();
        // Without a control, or with a disposed one, there is nothing to mark busy.
        if (control == null || control.isDisposed()) {
            return;
        }
        control.setEnabled(!busy);
        // A null cursor restores the control's default cursor.
        control.setCursor(busy ? control.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
    }
}
