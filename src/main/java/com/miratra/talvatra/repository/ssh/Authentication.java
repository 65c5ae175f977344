package com.miratra.talvatra.repository.ssh;

import org.jetbrains.annotations.NotNull;

import talvatra.HostKeyStore;
import talvatra.Persistable;
import talvatra.PersistenceException;
import talvatra.PropertyReader2;
import talvatra.PropertyWriter;

/**
 * A way of logging in to an SSH server, a password or a private key, kept with the credentials of
 * the server; accepted once the user has confirmed it.
 */
public abstract class Authentication implements Persistable {
    /**
     * Accessed only through the synchronized accessors, so a change is seen by every thread that
     * reads it.
     */
    private boolean accepted;

    public synchronized boolean isAccepted() {
        return accepted;
    }

    public synchronized void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    /**
     * Makes the secret ready for a login attempt (for instance, by unlocking it in the key store).
     *
     * @return false when the user cancelled, which ends the login
     */
    public abstract boolean prepare(@NotNull HostKeyStore keyStore);

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // Subclasses call super first, so the flag is written beside their own entries by the same
        // writer.
        writer.write("accepted", isAccepted());
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        setAccepted(reader.read("accepted", isAccepted()));
    }
}
