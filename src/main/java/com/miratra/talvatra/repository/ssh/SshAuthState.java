/*
 * Holds a login name, an authentication and an accepted flag, filled only by readFrom. The getters
 * share the object's monitor, and the authentication falls back to a password authentication over
 * the settings store.
 */
package com.miratra.talvatra.repository.ssh;

import org.jetbrains.annotations.NotNull;

import talvatra.Persistable;
import talvatra.PersistenceException;
import talvatra.PropertyReader2;
import talvatra.PropertyWriter;
import talvatra.SettingsStore;

public final class SshAuthState implements Persistable {

  private final SettingsStore settings;
  private String loginName;
  private Authentication authentication;
  private boolean accepted;

  public SshAuthState(SettingsStore settings) {
    this.settings = settings;
  }

  public synchronized String getLoginName() {
    return this.loginName;
  }

  @NotNull
  public synchronized Authentication getAuthentication() {
    // Created lazily, so the getter never returns null, even when readFrom loaded none.
    if (this.authentication == null) {
      this.authentication = new PasswordAuthentication(this.settings);
    }
    final Authentication authentication = this.authentication;
    if (authentication == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return authentication;
  }

  public synchronized boolean isAccepted() {
    return this.accepted;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter writer) {
    if (writer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
    if (reader == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

    this.loginName = reader.read("loginName", this.loginName);
    this.authentication = (Authentication) reader.read("authentication", this.authentication);
    // The value read under "accepted2" is passed as the second argument when reading "accepted".
    this.accepted = reader.read("accepted", reader.read("accepted2", this.accepted));
  }
}
