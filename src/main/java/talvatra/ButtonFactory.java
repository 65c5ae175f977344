/*
 * Builds SWT buttons bound to an Action: clicks call execute, and each change the action fires
 * repaints the button's label, enabled state and check mark on the display thread.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Makes buttons that run an action and follow its label, enabled state and check mark. */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    @NotNull
    public static Button create(@NotNull Action action, @NotNull Composite parent) {
        // The style is fixed here: an action that is a toggle or already checked gets a check box,
        // any other a push button.
        Button button = new Button(parent, action.isToggle() || action.isChecked() ? SWT.CHECK : SWT.PUSH);
        update(button, action);
        button.addListener(SWT.Selection, event -> action.execute());
        Runnable listener = () -> {
            if (!button.isDisposed()) {
                // The action may fire off the display thread, so the repaint is queued with
                // asyncExec; disposal is checked again because the button may be gone before the
                // task runs.
                button.getDisplay().asyncExec(() -> {
                    if (!button.isDisposed()) {
                        update(button, action);
                    }
                });
            }
        };
        action.addListener(listener);
        return button;
    }

    @NotNull
    public static Button createButton(@NotNull Action action, @NotNull Composite parent) {
        return create(action, parent);
    }

    private static void update(Button button, Action action) {
        button.setText(action.getName() != null ? action.getName() : "");
        button.setEnabled(action.isEnabled());
        button.setSelection(action.isChecked());
    }
}
