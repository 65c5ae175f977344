package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The editor of an editable list: the list's table with the column of buttons that add, edit and remove its items (see TableViewerAdapter). */
public interface ListEditor {

    /**
     * Lays the list and its button column out side by side in their common parent: the list takes
     * the room left, the buttons keep their width at the top right.
     */
    static void install(@NotNull Control list, @NotNull Control buttons) {
        Composite parent = list.getParent();
        // Two columns of unequal width: the list, then the buttons.
        GridLayout layout = new GridLayout(2, false);
        // No margins, so the list and buttons reach the parent's edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        parent.setLayout(layout);
        list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        if (buttons.getParent() == parent) {
            // GridLayout places children in their order, so the buttons must follow the list to
            // land in the right column.
            buttons.moveBelow(list);
        }
    }
}
