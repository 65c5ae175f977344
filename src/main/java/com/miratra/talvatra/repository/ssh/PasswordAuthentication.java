package com.miratra.talvatra.repository.ssh;

import org.jetbrains.annotations.NotNull;

import talvatra.HostKeyStore;
import talvatra.PersistenceException;
import talvatra.PropertyReader2;
import talvatra.PropertyWriter;
import talvatra.Secret;
import talvatra.SettingsStore;

/** Logging in to an SSH server with a password (also used for keyboard-interactive logins); the password is kept in the password store. */
public final class PasswordAuthentication extends Authentication {
    private final SettingsStore settings;
    private Secret secret;

    public PasswordAuthentication(@NotNull SettingsStore settings) {
        this.settings = settings;
    }

    /** The password; created empty on first access, so it is never null. */
    @NotNull
    public synchronized Secret getSecret() {
        // Created under the lock, so concurrent callers get one and the same secret.
        if (secret == null) {
            secret = settings.createSecret();
        }
        return secret;
    }

    /** A password needs no unlocking; when it is missing the connector asks the user for it. */
    @Override
    public boolean prepare(@NotNull HostKeyStore keyStore) {
        return true;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // The accepted flag is written first, then the password through the settings store.
        super.writeTo(writer);
        settings.writeSecret(writer, "password", getSecret());
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        super.readFrom(reader);
        // Read outside the lock; only the assignment is synchronized with getSecret.
        Secret read = settings.readSecret(reader, "password");
        synchronized (this) {
            secret = read;
        }
    }
}
