package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/** Builds a window's SWT tool bar from a tool bar model, with buttons running the actions the window bound in its action registry. */
public final class ToolBarFactory {

    private ToolBarFactory() {
    }

    /**
     * A tool bar in the shell with a button per key of the model and its separators. A button is
     * labelled by its action's name (else the key's registry entry, else the key), follows its action's
     * state and runs it; a key without an action gives a disabled button.
     */
    @NotNull
    public static Control create(@NotNull ToolBarModel model, @NotNull ActionRegistry registry, @NotNull Shell parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
        for (Object o : model.getEntries()) {
            ToolBarModel.Entry entry = (ToolBarModel.Entry) o;
            if (entry.key == null) {
                new ToolItem(toolBar, SWT.SEPARATOR);
                continue;
            }
            final Action action = registry.getAction(entry.key);
            final MenuEntry described = registry.getEntry(entry.key);
            final String fallback = described != null && described.getName() != null ? described.getName() : entry.key.getId();
            final ToolItem item = new ToolItem(toolBar, action != null && (action.isToggle() || action.isChecked()) ? SWT.CHECK : SWT.PUSH);
            update(item, action, fallback);
            if (action != null) {
                item.addListener(SWT.Selection, event -> action.execute());
                action.addListener(() -> {
                    if (!item.isDisposed()) {
                        update(item, action, fallback);
                    }
                });
            }
        }
        return toolBar;
    }

    private static void update(@NotNull ToolItem item, Action action, @NotNull String fallback) {
        String name = action != null && action.getName() != null ? action.getName() : fallback;
        item.setText(name);
        item.setToolTipText(name);
        item.setEnabled(action != null && action.isEnabled());
        if (action != null) {
            item.setSelection(action.isChecked());
        }
    }
}
