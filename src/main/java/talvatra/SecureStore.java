package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.miratra.talvatra.repository.ssh.PasswordAuthentication;
import com.miratra.talvatra.repository.ssh.PublicKeyAuthentication;
import com.miratra.talvatra.repository.ssh.SshAuthState;
import com.miratra.talvatra.repository.ssh.SshCredentials;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored repository logins: saved credentials per realm, accepted client certificates and SSH server logins. Their passwords go to the password store; the file holds only references. */
public final class SecureStore implements Persistable, CredentialsStore {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    private final File file;
    private final Registry registry;
    private final PasswordStore passwords;
    private final List credentials = new ArrayList();
    private final List certificates = new ArrayList();
    private final List sshLogins = new ArrayList();
    /** The authentication preferences, whose SSH key new SSH logins start with. */
    @Nullable
    private AuthenticationSettings authentication;

    /**
     * Loads the password store; its key lives in the configuration directory. An unreadable file
     * is reported into the set and an empty store is returned, which overwrites it on save.
     */
    @NotNull
    public static PasswordStore loadPasswords(@NotNull File file, @NotNull AppPaths configDir, @NotNull Set errors) {
        // The key file is the store file's name with ".key" added, in the configuration directory.
        // A store file "secure.dat" has its key at "secure.dat.key" there.
        final PasswordStore passwords = new PasswordStore(file, new File(configDir.getConfigDirectory(), file.getName() + ".key"));
        try {
            passwords.read();
            return passwords;
        } catch (IOException | GeneralSecurityException e) {
            // The partly read store is dropped. A fresh one with the same two paths is returned
            // instead.
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        }
        return new PasswordStore(file, new File(configDir.getConfigDirectory(), file.getName() + ".key"));
    }

    /** Never fails: a bad file is reported into the set, a missing one only logged. */
    @NotNull
    public static SecureStore load(@NotNull File file, @NotNull Set errors, @NotNull PasswordStore passwords) {
        // The registry's Repositories factory builds a store tied to this file and password store,
        // so a store read from disk and the empty fallback behave alike.
        final Registry registry = createRegistry(file, passwords);
        try {
            // A file whose top element is not a SecureStore fails the cast and is reported like a
            // parse error.
            return (SecureStore) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            // A missing file adds nothing to the error set; the empty store below is returned.
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        return new SecureStore(file, registry, passwords);
    }

    private SecureStore(@NotNull File file, @NotNull Registry registry, @NotNull PasswordStore passwords) {
        this.file = file;
        this.registry = registry;
        this.passwords = passwords;
    }

    /** The SSH login stored for the address; for an address not seen before, or stored without a way to log in, a new one (with the preferences' SSH key, when one is set), kept from then on. */
    @Override
    @NotNull
    public synchronized SshCredentials getCredentials(@NotNull String serverAddress) {
        // Only a login that has authentication is reused. Entries for the address without it are
        // replaced below.
        for (Object login : sshLogins) {
            if (serverAddress.equals(((SshCredentials) login).getServerAddress()) && ((SshCredentials) login).getAuthentication() != null) {
                return (SshCredentials) login;
            }
        }
        // Every entry left for the address has no authentication, so all are removed. After the
        // add, exactly one login is kept per address.
        sshLogins.removeIf(login -> serverAddress.equals(((SshCredentials) login).getServerAddress()));
        final SshCredentials created = SshCredentials.create(serverAddress, passwords);
        // A new login gets public-key authentication, and is marked accepted, only when the
        // preferences name a key path.
        if (authentication != null && authentication.getSshKeyPath() != null) {
            created.setAuthentication(new PublicKeyAuthentication(passwords, new File(authentication.getSshKeyPath()), authentication.getSshPassphrase()));
            created.setAccepted(true);
        }
        sshLogins.add(created);
        return created;
    }

    /**
     * Affects only logins created later; logins already kept hold their own authentication.
     */
    public void setAuthenticationSettings(@NotNull AuthenticationSettings authentication) {
        this.authentication = authentication;
    }

    /** The login saved for the realm, or null when none is saved. */
    @Nullable
    public synchronized SavedCredentials getLogin(@NotNull String realm) {
        for (Object login : credentials) {
            // A login without a realm never matches.
            if (((SavedCredentials) login).hasRealm() && realm.equals(((SavedCredentials) login).getRealm())) {
                return (SavedCredentials) login;
            }
        }
        return null;
    }

    /** Saves the login of the realm, replacing the one saved before, and writes the store and the password file. */
    public void storeLogin(@NotNull String realm, @NotNull String username, @NotNull String password) {
        // The lists change under the lock. Saving and flushing run after it is released; save
        // takes the lock again itself.
        synchronized (this) {
            SavedCredentials login = getLogin(realm);
            if (login == null) {
                login = new SavedCredentials(realm, passwords);
                credentials.add(login);
            }
            login.setUsername(username);
            login.getPassword().setPassword(password);
            login.setAccepted(true);
            login.markUsed();
        }
        try {
            // The store file is written before the password file is flushed. A failure is only
            // logged: the caller is not told, and the login stays in memory.
            save();
            passwords.flush();
        } catch (IOException | GeneralSecurityException e) {
            LOG.error("failed to save the login of " + realm, e);
        }
    }

    /** A copy of the saved logins (SavedCredentials). */
    @NotNull
    public synchronized List getLogins() {
        // A snapshot, so the caller may iterate it without holding the store's lock.
        return new ArrayList(credentials);
    }

    /** Puts the saved logins and certificate decisions into the settings, for the authentication page to show. */
    public synchronized void loadLogins(@NotNull AuthenticationSettings settings) {
        settings.setCredentials(credentials);
        settings.setRealms(certificates);
    }

    /** Drops the saved logins and certificate decisions that the settings no longer hold. */
    public synchronized void keepLogins(@NotNull AuthenticationSettings settings) {
        // Entries are kept by equals against what the settings hold. Entries only the settings
        // hold are not added here.
        credentials.retainAll(settings.getCredentials());
        certificates.retainAll(settings.getRealms());
    }

    public synchronized void save() throws IOException {
        try {
            // Persistence errors are wrapped so that callers handle a single IOException type.
            Serializer.write(Serializer.serialize(this, "TalvaTra Repositories", registry), file);
        } catch (PersistenceException e) {
            throw new IOException("Could not store " + file, e);
        }
    }

    /**
     * The names are what the file holds, so renaming one stops existing files from loading. Each
     * factory ties the object read to this password store.
     */
    private static Registry createRegistry(final File file, final PasswordStore passwords) {
        final RegistryBuilder registry = new RegistryBuilder();
        // The lambda captures the builder before it is complete. A store it makes later gets the
        // full registry.
        registry.register("Repositories", SecureStore.class, () -> new SecureStore(file, registry, passwords));
        registry.register("SavedCredentials", SavedCredentials.class, () -> new SavedCredentials(passwords));
        registry.register("CertificateAcceptance", CertificateAcceptance.class, () -> CertificateAcceptance.create(passwords));
        registry.register("SshCredentials", SshCredentials.class, () -> SshCredentials.create(passwords));
        registry.register("SshAuthState", SshAuthState.class, () -> new SshAuthState(passwords));
        registry.register("PasswordAuthentication", PasswordAuthentication.class, () -> new PasswordAuthentication(passwords));
        registry.register("PublicKeyAuthentication", PublicKeyAuthentication.class, () -> new PublicKeyAuthentication(passwords));
        return registry;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // These list names must match the ones readFrom reads.
        writer.writeList("credentials", credentials);
        writer.writeList("certificates", certificates);
        writer.writeList("sshLogins", sshLogins);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // Names and order must match writeTo.
        reader.readList("credentials", credentials);
        reader.readList("certificates", certificates);
        reader.readList("sshLogins", sshLogins);
    }
}
