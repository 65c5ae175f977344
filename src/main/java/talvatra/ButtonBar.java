package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The row of buttons at the bottom of a dialog; a cancel button closes the dialog with CANCEL. */
public final class ButtonBar {
    private final DialogBase dialog;
    private final Composite row;

    public ButtonBar(@NotNull DialogBase dialog, @NotNull Composite parent) {
        this.dialog = dialog;
        this.row = new Composite(parent, SWT.NONE);
        // Starts with no columns and equal widths; createButton adds a column per button, so all
        // buttons share one row.
        GridLayout layout = new GridLayout(0, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        row.setLayout(layout);
    }

    /** A button that runs the action; it follows the action's enabled state. */
    @NotNull
    public Button addButton(@NotNull Action action, @NotNull ButtonType type) {
        Button button = createButton(action.getName(), type);
        button.setEnabled(action.isEnabled());
        // The listener stays on the action after the button is gone, so it checks for disposal
        // first.
        action.addListener(() -> {
            if (!button.isDisposed()) {
                button.setText(action.getName() != null ? action.getName() : "");
                button.setEnabled(action.isEnabled());
            }
        });
        button.addListener(SWT.Selection, event -> action.execute());
        return button;
    }

    /** A button with the text; a CANCEL button closes the dialog as cancelled. */
    @NotNull
    public Button addButton(@NotNull String text, @NotNull ButtonType type) {
        Button button = createButton(text, type);
        // Only a cancel button gets a handler here; for others the caller adds one.
        if (type == ButtonType.CANCEL) {
            button.addListener(SWT.Selection, event -> dialog.buttonPressed(DialogBase.CANCEL));
        }
        return button;
    }

    private Button createButton(String text, ButtonType type) {
        Button button = new Button(row, SWT.PUSH);
        button.setText(text != null ? text : "");
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        ((GridLayout) row.getLayout()).numColumns++;
        // Lays the row out again so the added column shows.
        row.layout(true);
        return button;
    }
}
