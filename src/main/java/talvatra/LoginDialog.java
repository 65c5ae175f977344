package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog that asks for the user name and password of one realm and whether to store the password,
 * through a {@link UsernamePanel}; it cannot be confirmed while the user name is empty.
 */
final class LoginDialog extends MultiEditorDialog {
    final UsernamePanel panel;
    /** The panel's user name field, once the dialog is built. */
    TextField usernameField;
    @Nullable
    private final String username;

    LoginDialog(@NotNull String realm, @Nullable String username, @NotNull DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Login", "Authentication is required for '" + realm + "'.", owner);
        // The panel is made with the dialog, but its fields exist only after createControl.
        this.panel = new UsernamePanel(realm, owner);
        this.username = username;
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite composite) {
        Control control = panel.createControl(new ChoiceModel(), composite);
        // The name given is filled in, or none when it is null. The password always starts from a
        // new Secret.
        panel.setValue(username, new Secret());
        panel.registerFields(binder);
        usernameField = panel.getNameField();
        // Keeps OK disabled while the user name field is empty.
        binder.addValidator(usernameField, new UsernameValidator(this));
        return control;
    }

    @Override
    protected void setInitialFocus() {
        // Focus goes to the panel's first field rather than the dialog's default control.
        panel.focusFirst();
    }
}
