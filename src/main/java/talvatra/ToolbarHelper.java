package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/** Puts the actions of a tool bar layout into an SWT tool bar, as buttons that follow the actions' state. */
public final class ToolbarHelper {

    /** Adds a button per id that has an action in the target, and the layout's separators. */
    public void fill(@NotNull ToolBar toolBar, @NotNull Menu layout, @NotNull ActionTarget target) {
        for (Object entry : layout.getEntries()) {
            if (entry == Menu.SEPARATOR) {
                new ToolItem(toolBar, SWT.SEPARATOR);
                continue;
            }
            Action action = target.getAction((ActionId) entry);
            if (action == null) {
                continue;
            }
            ToolItem item = new ToolItem(toolBar, action.isToggle() || action.isChecked() ? SWT.CHECK : SWT.PUSH);
            update(item, action);
            item.addListener(SWT.Selection, event -> action.execute());
            action.addListener(() -> {
                if (!item.isDisposed()) {
                    update(item, action);
                }
            });
        }
    }

    private static void update(@NotNull ToolItem item, @NotNull Action action) {
        String name = action.getName();
        item.setText(name != null ? name : "");
        item.setToolTipText(name);
        item.setEnabled(action.isEnabled());
        item.setSelection(action.isChecked());
    }
}
