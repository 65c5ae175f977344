package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog that asks for the user name and password of one realm and whether to store the password;
 * it cannot be confirmed while the user name is empty. The fields keep their values after the
 * dialog closed, for the caller to read.
 */
final class LoginDialog extends MultiEditorDialog {
    UsernameField usernameField;
    PasswordField passwordField;
    CheckBox storePasswordCheckBox;
    @Nullable
    private final String username;
    private final boolean maySave;

    LoginDialog(@NotNull String realm, @Nullable String username, boolean maySave, @NotNull DialogDisplayer frame) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Login", "Authentication is required for '" + realm + "'.", frame);
        this.username = username;
        this.maySave = maySave;
        getHeader().setSubtitle("Login");
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite composite) {
        Composite body = SwtUtil.createComposite(composite);
        usernameField = new UsernameField(body);
        usernameField.setText(username);
        passwordField = new PasswordField("Password", body);
        storePasswordCheckBox = new CheckBox("Store password", body);
        storePasswordCheckBox.setEnabled(maySave);
        binder.addValidator(usernameField, new UsernameValidator(this));
        usernameField.addListener(listener);

        GridBuilder grid = GridBuilder.create(body);
        grid.addFillColumn();
        grid.place(usernameField.getControl(), grid.addRow(), 0);
        grid.place(passwordField.getControl(), grid.endRow(), 0);
        grid.place(storePasswordCheckBox.getControl(), grid.endRow(), 0);
        return body;
    }

    @Override
    protected void setInitialFocus() {
        if (username == null) {
            usernameField.focus();
        } else {
            passwordField.focus();
        }
    }

    /** The user name field; its value is null while it is empty. */
    static final class UsernameField extends TextField {
        UsernameField(@NotNull Composite parent) {
            super("Username", parent, SWT.SINGLE | SWT.BORDER);
        }

        @Nullable
        String getValue() {
            return getText();
        }
    }
}
