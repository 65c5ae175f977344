package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The authentication preferences: Subversion realm user names, SSL realm decisions, the SSH key with its passphrase and the file-protocol user names. */
public final class AuthenticationSettings implements Persistable {
    /** Keeps the SSH passphrase out of the settings file. */
    private final SettingsStore store;
    private final List credentials = new ArrayList();
    private final List realms = new ArrayList();
    private boolean storePasswords = true;
    @Nullable
    private String sshKeyPath;
    @NotNull
    private Secret sshPassphrase;
    private final List selectedUsers = new ArrayList();
    private boolean systemUser = true;

    public AuthenticationSettings(@NotNull SettingsStore store) {
        this.store = store;
        this.sshPassphrase = store.createSecret();
    }

    /**
     * The realm stored for the server of the URL, such as "<https://host:443> Team"; when none is
     * stored, the server part "<https://host:443>" that a realm of that server starts with.
     */
    @NotNull
    public static String forUrl(@NotNull SvnUrl url, @NotNull AuthenticationSettings settings) {
        String server = "<" + url.getProtocol() + "://" + url.getHost() + ":" + portOf(url) + ">";
        // Saved logins are searched before the realm entries, and the first realm starting with
        // server wins. Entries of the realms list are read as RealmCredential.
        List stored = new ArrayList(settings.credentials);
        stored.addAll(settings.realms);
        for (Iterator it = stored.iterator(); it.hasNext(); ) {
            Object entry = it.next();
            String realm = entry instanceof SavedCredentials ? ((SavedCredentials) entry).getRealm() : ((RealmCredential) entry).getRealm();
            // The closing '>' is part of the prefix, so port 443 does not match a realm on port
            // 4430.
            if (realm != null && realm.startsWith(server)) {
                return realm;
            }
        }
        return server;
    }

    private static int portOf(@NotNull SvnUrl url) {
        // An explicit port always wins over the protocol default.
        if (url.hasPort()) {
            return url.getPort().intValue();
        }
        String protocol = url.getProtocol();
        // Protocols are compared case-sensitively, so only lower-case "https" and "http" get 443
        // and 80.
        if ("https".equals(protocol)) {
            return 443;
        }
        if ("http".equals(protocol)) {
            return 80;
        }
        // Tunnelled protocols such as svn+ssh default to 22.
        if (protocol != null && protocol.startsWith("svn+")) {
            return 22;
        }
        // Plain svn, and any other or null protocol, gets 3690.
        return 3690;
    }

    /** The logins saved per Subversion realm (SavedCredentials of the SecureStore); not kept in the settings file. */
    @NotNull
    public List getCredentials() {
        // Callers get a copy, so changing it does not change the settings.
        return new ArrayList(credentials);
    }

    public void setCredentials(@NotNull Collection credentials) {
        // The contents are replaced, and the caller's collection is not kept.
        this.credentials.clear();
        this.credentials.addAll(credentials);
    }

    /** Whether passwords typed at a prompt may be kept in the password store. */
    public boolean isStorePasswords() {
        return storePasswords;
    }

    public void setStorePasswords(boolean storePasswords) {
        this.storePasswords = storePasswords;
    }

    /** The stored server certificate decisions (CertificateAcceptance), one per SSL realm; not kept in the settings file. */
    @NotNull
    public List getRealms() {
        return new ArrayList(realms);
    }

    public void setRealms(@NotNull Collection realms) {
        this.realms.clear();
        this.realms.addAll(realms);
    }

    @Nullable
    public String getSshKeyPath() {
        return sshKeyPath;
    }

    public void setSshKeyPath(@Nullable String sshKeyPath) {
        this.sshKeyPath = sshKeyPath;
    }

    @Nullable
    public String getSshPassphrase() {
        return sshPassphrase.getValue();
    }

    public void setSshPassphrase(@Nullable String sshPassphrase) {
        // Null clears the passphrase and marks it as not stored.
        this.sshPassphrase.setPassword(sshPassphrase);
        this.sshPassphrase.setStored(sshPassphrase != null);
    }

    /** The user names offered for file:// access when the system user is not used. */
    @NotNull
    public List getSelectedUsers() {
        return new ArrayList(selectedUsers);
    }

    public void setSelectedUsers(@NotNull Collection selectedUsers) {
        this.selectedUsers.clear();
        this.selectedUsers.addAll(selectedUsers);
    }

    public boolean isSystemUser() {
        return systemUser;
    }

    public void setSystemUser(boolean systemUser) {
        this.systemUser = systemUser;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // Credentials and realms are never written here. The passphrase goes through the store,
        // never as a plain value.
        writer.writeBoolean("storePasswords", storePasswords);
        writer.writeString("sshKeyPath", sshKeyPath);
        store.writeSecret(writer, "sshPassphrase", sshPassphrase);
        writer.writeBoolean("systemUser", systemUser);
        writer.writeList("selectedUsers", selectedUsers);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // A missing key keeps the current value, so defaults survive an older file. The passphrase
        // is simply replaced by what the store reads.
        storePasswords = reader.readBoolean("storePasswords", storePasswords);
        sshKeyPath = reader.readString("sshKeyPath", sshKeyPath);
        sshPassphrase = store.readSecret(reader, "sshPassphrase");
        systemUser = reader.readBoolean("systemUser", systemUser);
        reader.readList("selectedUsers", selectedUsers);
    }
}
