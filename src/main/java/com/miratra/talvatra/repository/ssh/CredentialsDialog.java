/*
 * Asks the user for an SSH login and writes it into the server's credentials. The login name row
 * is always shown. A secret row is added only when a usable private key is stored or the server
 * allows passwords, and its labels say passphrase or password to match. OK stays enabled only
 * while the login name is not blank. On OK the dialog stores the trimmed name, the secret and its
 * store flag, then marks the current authentication accepted.
 */
package com.miratra.talvatra.repository.ssh;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.DialogBase;
import talvatra.DialogDisplayer;

/** Asks for the login name and the password (or the passphrase of the stored private key) of an SSH server, and stores them in the server's credentials on OK. */
class CredentialsDialog extends DialogBase {
    private final SshCredentials credentials;
    private final boolean passwordAllowed;
    private final boolean publicKeyAllowed;
    private Text loginText;
    @Nullable
    private Text secretText;
    @Nullable
    private Button storeButton;

    /**
     * @param challenge the title the server's challenge asks for, null for a plain login
     */
    CredentialsDialog(@NotNull String host, @Nullable String challenge, @NotNull SshCredentials credentials, boolean passwordAllowed, boolean publicKeyAllowed, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Authentication for " + host, challenge, null, owner);
        this.credentials = credentials;
        this.passwordAllowed = passwordAllowed;
        this.publicKeyAllowed = publicKeyAllowed;
        setTitle(challenge != null ? challenge : "SSH Login");
    }

    /** The stored private key when the server takes keys and one is set, else null. */
    @Nullable
    private PublicKeyAuthentication getKey() {
        Authentication authentication = credentials.getAuthentication();
        // A stored key is ignored when the server does not allow keys, so the dialog then treats
        // the login as a password login.
        return publicKeyAllowed && authentication instanceof PublicKeyAuthentication ? (PublicKeyAuthentication) authentication : null;
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("Login name:");
        loginText = new Text(area, SWT.BORDER);
        loginText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        String login = credentials.getLoginName();
        loginText.setText(login != null ? login : "");
        loginText.addModifyListener(event -> validate());

        PublicKeyAuthentication key = getKey();
        // When neither a key nor a password is possible, secretText and storeButton stay null, and
        // okPressed relies on that null check.
        if (key != null || passwordAllowed) {
            new Label(area, SWT.NONE).setText(key != null ? "Passphrase:" : "Password:");
            secretText = new Text(area, SWT.BORDER | SWT.PASSWORD);
            secretText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            storeButton = new Button(area, SWT.CHECK);
            storeButton.setText(key != null ? "Store passphrase" : "Store password");
            storeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            // passwordSecret(false) never creates anything, so merely opening the dialog leaves
            // the credentials' authentication as it was; with no password authentication the box
            // starts unchecked.
            storeButton.setSelection(key != null ? key.getPassphrase().isStored() : passwordSecret(false) != null && passwordSecret(false).isStored());
        }
        return area;
    }

    /** The secret of the stored password authentication; with create, a new password authentication replaces another kind. */
    @Nullable
    private talvatra.Secret passwordSecret(boolean create) {
        Authentication authentication = credentials.getAuthentication();
        if (authentication instanceof PasswordAuthentication) {
            return ((PasswordAuthentication) authentication).getSecret();
        }
        if (!create) {
            return null;
        }
        // This replaces any other kind of authentication. For example, a stored key on a server
        // that takes only passwords is dropped for a new password authentication when OK is
        // pressed.
        PasswordAuthentication password = new PasswordAuthentication(credentials.getSettings());
        credentials.setAuthentication(password);
        return password.getSecret();
    }

    @Override
    protected void initDialog() {
        validate();
    }

    @Override
    protected void validate() {
        // Trimming makes a name of only spaces count as empty, so "  " keeps OK disabled.
        boolean valid = loginText.getText().trim().length() > 0;
        updateStatus(valid ? null : "Enter the login name.", valid);
    }

    /** Stores the entered values; the authentication counts as accepted until the server refuses it. */
    @Override
    protected void okPressed() {
        credentials.setLoginName(loginText.getText().trim());
        if (secretText != null) {
            PublicKeyAuthentication key = getKey();
            // passwordSecret(true) creates a password authentication when none exists, so secret
            // is not null here. storeButton is always created together with secretText.
            talvatra.Secret secret = key != null ? key.getPassphrase() : passwordSecret(true);
            secret.setPassword(secretText.getText());
            secret.setStored(storeButton.getSelection());
        }
        Authentication authentication = credentials.getAuthentication();
        // The authentication can still be null when the credentials had none and no secret row was
        // shown.
        if (authentication != null) {
            authentication.setAccepted(true);
        }
        super.okPressed();
    }
}
