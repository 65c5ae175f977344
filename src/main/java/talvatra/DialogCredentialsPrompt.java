package talvatra;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.callback.AuthnCallback;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks the user for credentials in the program's dialogs (login, server certificate, client certificate), on the UI thread, for work running on any thread. */
public final class DialogCredentialsPrompt implements CredentialsPrompt {

    @NotNull
    private final DialogDisplayer owner;
    /** The client certificate dialogs answered, by realm: their passphrases and store choices. */
    private final Map passphrases = new HashMap();
    /** Where the logins are saved, and the preference whether they may be. */
    @NotNull
    private final SettingsStore2 settingsStore;
    /** The realms whose saved login was already answered; asked again, the user is asked. */
    private final Set triedRealms = new HashSet();

    public DialogCredentialsPrompt(@NotNull DialogDisplayer owner, @NotNull SettingsStore2 settingsStore) {
        this.owner = owner;
        this.settingsStore = settingsStore;
    }

    /** Asks for the user name of the realm in the login dialog; null when the user cancels. */
    @Override
    public AuthnCallback.UsernameResult promptUsername(String realm, boolean may_save) {
        String[] login = login(realm, null, may_save);
        return login != null ? new AuthnCallback.UsernameResult(login[0], may_save && login[2] != null) : null;
    }

    @Override
    public AuthnCallback.UserPasswordResult promptUserPassword(String realm, String username, boolean may_save) throws CancelledException {
        SecureStore logins = settingsStore.getRepositories();
        SavedCredentials saved = logins.getLogin(realm);
        synchronized (triedRealms) {
            if (saved != null && saved.getUsername() != null && triedRealms.add(realm)) {
                saved.markUsed();
                return new AuthnCallback.UserPasswordResult(saved.getUsername(), saved.getPassword().getValue() != null ? saved.getPassword().getValue() : "", false);
            }
        }
        String[] login = login(realm, username, may_save && settingsStore.getSettings().getAuthenticationSettings().isStorePasswords());
        if (login == null) {
            throw new CancelledException();
        }
        if (login[2] != null) {
            logins.storeLogin(realm, login[0], login[1] != null ? login[1] : "");
        }
        return new AuthnCallback.UserPasswordResult(login[0], login[1] != null ? login[1] : "", may_save && login[2] != null);
    }

    /** Shows the certificate and its faults and asks whether to accept it for this session. */
    @Override
    public AuthnCallback.SSLServerTrustResult promptServerTrust(String realm, AuthnCallback.SSLServerCertFailures failures, AuthnCallback.SSLServerCertInfo info, boolean may_save) {
        StringBuilder details = new StringBuilder();
        if (info != null) {
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            details.append("Hostnames: ").append(info.getHostnames()).append('\n');
            details.append("Subject: ").append(info.getSubject()).append('\n');
            details.append("Issuer: ").append(info.getIssuer()).append('\n');
            details.append("Valid: ").append(info.getValidFrom() != null ? format.format(info.getValidFrom()) : "?")
                    .append(" - ").append(info.getValidTo() != null ? format.format(info.getValidTo()) : "?").append('\n');
            details.append("Fingerprint: ").append(toHex(info.getFingerprint())).append('\n');
        }
        if (failures != null) {
            if (failures.unknownCA()) {
                details.append("The certificate is not issued by a trusted authority.\n");
            }
            if (failures.cnMismatch()) {
                details.append("The certificate's hostname does not match the server.\n");
            }
            if (failures.notYetValid()) {
                details.append("The certificate is not yet valid.\n");
            }
            if (failures.expired()) {
                details.append("The certificate has expired.\n");
            }
            if (failures.other()) {
                details.append("The certificate has other faults.\n");
            }
        }
        Boolean accepted = Environment.callOnEdt(() -> MessageDialogs.confirm("Server Certificate",
                "The server certificate of '" + realm + "' could not be verified. Accept it?", details.toString().trim(),
                "Accept", true, owner), null);
        if (accepted == null || !accepted) {
            return AuthnCallback.SSLServerTrustResult.reject();
        }
        return AuthnCallback.SSLServerTrustResult.acceptTemporarily();
    }

    /** Asks for the certificate file (and its passphrase, given later to JavaHL) in the client certificate dialog. */
    @Override
    public ClientCertificate promptClientCertificate(String realm, boolean may_save) throws CancelledException {
        ClientCertificateDialog dialog = chooseCertificate(realm);
        if (dialog == null) {
            throw new CancelledException();
        }
        synchronized (passphrases) {
            passphrases.put(realm, dialog);
        }
        return new ClientCertificate(dialog.getCertificateFile(), may_save);
    }

    /** The passphrase given with the certificate of the realm, stored when its dialog says so; asked anew when none was given. */
    @Override
    public AuthnCallback.SSLClientCertPassphraseResult promptClientCertPassphrase(String realm, boolean may_save) throws CancelledException {
        ClientCertificateDialog dialog;
        synchronized (passphrases) {
            dialog = (ClientCertificateDialog) passphrases.remove(realm);
        }
        if (dialog == null || dialog.getPassphrase() == null) {
            dialog = chooseCertificate(realm);
            if (dialog == null) {
                throw new CancelledException();
            }
        }
        String passphrase = dialog.getPassphrase();
        return new AuthnCallback.SSLClientCertPassphraseResult(passphrase != null ? passphrase : "", may_save && dialog.isStorePassword());
    }

    /** No reporting on the use of the credentials asked here. */
    @Override
    @Nullable
    public Reporter getReporter() {
        return null;
    }

    /**
     * Opens the login dialog for the realm and gives the user name, password and (non-null when
     * checked and allowed) the store flag, or null when it was cancelled. The fields are read while
     * the dialog closes, before its widgets are gone.
     */
    @Nullable
    private String[] login(String realm, @Nullable String username, boolean maySave) {
        return Environment.callOnEdt(() -> {
            LoginDialog dialog = new LoginDialog(realm, username, owner);
            UsernamePanel panel = dialog.panel;
            String[] values = new String[3];
            dialog.getShell().addListener(SWT.Dispose, event -> {
                Secret secret = new Secret();
                panel.fetchValue(secret, () -> {
                    values[0] = panel.getUserName();
                    values[1] = secret.getValue();
                    values[2] = maySave && secret.isStored() ? "store" : null;
                });
            });
            int[] option = {DialogBase.CANCEL};
            dialog.execute(result -> option[0] = result);
            return option[0] == DialogBase.OK && values[0] != null ? values : null;
        }, null);
    }

    /** Opens the client certificate dialog for the realm; null when it was cancelled. */
    @Nullable
    private ClientCertificateDialog chooseCertificate(String realm) {
        return Environment.callOnEdt(() -> {
            ClientCertificateDialog dialog = new ClientCertificateDialog(realm, owner);
            int[] option = {DialogBase.CANCEL};
            dialog.execute(result -> option[0] = result);
            return option[0] == DialogBase.OK ? dialog : null;
        }, null);
    }

    @NotNull
    private static String toHex(@Nullable byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                text.append(':');
            }
            text.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return text.toString();
    }
}
