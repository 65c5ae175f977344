package com.miratra.talvatra.repository.ssh;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.HostKeyStore;
import talvatra.PersistenceException;
import talvatra.PropertyReader2;
import talvatra.PropertyWriter;
import talvatra.Secret;
import talvatra.SettingsStore;

/** Logging in to an SSH server with a private key file and its passphrase; the passphrase is kept in the password store. */
public final class PublicKeyAuthentication extends Authentication {
    private final SettingsStore settings;
    @Nullable
    private File privateKey;
    private Secret passphrase;

    public PublicKeyAuthentication(@NotNull SettingsStore settings) {
        this.settings = settings;
    }

    /** A login with the key file and its passphrase, such as the key of the authentication preferences. */
    public PublicKeyAuthentication(@NotNull SettingsStore settings, @NotNull File privateKey, @Nullable String passphrase) {
        this.settings = settings;
        this.privateKey = privateKey;
        // The passphrase is marked stored only when one is given; null leaves it unstored.
        getPassphrase().setPassword(passphrase);
        getPassphrase().setStored(passphrase != null);
    }

    /** The private key file (OpenSSH PEM format), or null when none was chosen. */
    @Nullable
    public synchronized File getPrivateKey() {
        return privateKey;
    }

    /** The key's passphrase; created empty on first access, so it is never null. */
    @NotNull
    public synchronized Secret getPassphrase() {
        if (passphrase == null) {
            passphrase = settings.createSecret();
        }
        return passphrase;
    }

    /** The key can be used when its file is there to read; without one the login cannot go on. */
    @Override
    public synchronized boolean prepare(@NotNull HostKeyStore keyStore) {
        // Only checks that the file is readable; the passphrase and the key store are not used
        // here.
        return privateKey != null && privateKey.canRead();
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        super.writeTo(writer);
        File key = getPrivateKey();
        // Written as a path string, null when no file is chosen, and turned back into a File on
        // reading.
        writer.writeString("privateKey", key != null ? key.getPath() : null);
        settings.writeSecret(writer, "passphrase", getPassphrase());
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        super.readFrom(reader);
        String key = reader.readString("privateKey", null);
        // Both values are read first and set together under the lock, so a reader never sees the
        // new key with the old passphrase.
        Secret read = settings.readSecret(reader, "passphrase");
        synchronized (this) {
            privateKey = key != null ? new File(key) : null;
            passphrase = read;
        }
    }
}
