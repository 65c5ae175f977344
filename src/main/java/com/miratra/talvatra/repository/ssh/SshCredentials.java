/*
 * Per-server SSH login state: address key, host-key fingerprint, login name, authentication and an
 * accepted flag, persisted through Persistable under fixed property names. SshConnector fills the
 * login name, fingerprint and accepted flag during connect and reads the authentication for each
 * login; the accessors use the object's monitor.
 */
package com.miratra.talvatra.repository.ssh;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.Persistable;
import talvatra.PersistenceException;
import talvatra.PropertyReader2;
import talvatra.PropertyWriter;
import talvatra.SettingsStore;

public class SshCredentials implements Persistable {

  private final SettingsStore settings;
  private String serverAddress;
  private String fingerprint;
  private String loginName;
  private Authentication authentication;
  private boolean accepted;

  /**
   * Both factories only check arguments and construct; the one-argument form leaves the address
   * null until readFrom supplies it.
   */
  @NotNull
  public static SshCredentials create(@NotNull String serverAddress, @NotNull SettingsStore settings) {
    if (serverAddress == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (settings == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    final SshCredentials creds = new SshCredentials(serverAddress, settings);
    if (creds == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return creds;
  }

  @NotNull
  public static SshCredentials create(@NotNull SettingsStore settingsStore) {
    if (settingsStore == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final SshCredentials credentials = new SshCredentials(settingsStore);
    if (credentials == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return credentials;
  }

  @NotNull
  public static String formatAddress(@NotNull String serverAddress, @Nullable Integer portNumber, @Nullable String loginName) {
    if (serverAddress == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final StringBuilder buf = new StringBuilder();
    if (loginName != null) {
      buf.append(loginName);
      buf.append("@");
    }
    buf.append(serverAddress);
    if (portNumber != null) {
      buf.append(":");
      buf.append(portNumber);
    }
    final String string = buf.toString();
    if (string == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return string;
  }

  private SshCredentials(SettingsStore settings) {
    this.settings = settings;
  }

  public SshCredentials(@NotNull String serverAddress, SettingsStore settings) {
    if (serverAddress == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    this.serverAddress = serverAddress;
    this.settings = settings;
  }

  /**
   * Not synchronized because the field is final.
   */
  public SettingsStore getSettings() {
    return this.settings;
  }

  public synchronized String getServerAddress() {
    return this.serverAddress;
  }

  /**
   * Saved by verifyFingerprint; a new host whose key fingerprint equals it is accepted without
   * asking.
   */
  public synchronized String getFingerprint() {
    return this.fingerprint;
  }

  public synchronized void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public synchronized String getLoginName() {
    return this.loginName;
  }

  public synchronized void setLoginName(String loginName) {
    this.loginName = loginName;
  }

  /**
   * Null until set or read; authenticate reports a failed login for null.
   */
  @Nullable
  public synchronized Authentication getAuthentication() {
    return this.authentication;
  }

  public synchronized void setAuthentication(Authentication authentication) {
    this.authentication = authentication;
  }

  /**
   * Together with the authentication's own flag and connect's prompt counter, decides whether
   * connect may skip the dialog.
   */
  public synchronized boolean isAccepted() {
    return this.accepted;
  }

  /**
   * Also forwards the flag to the authentication, so that must be set first; a null authentication
   * makes this throw NullPointerException.
   */
  public synchronized void setAccepted(boolean accepted) {
    this.accepted = accepted;
    this.authentication.setAccepted(accepted);
  }

  /**
   * Keys must match readFrom; the address goes under "serverWithPort" even when it includes a
   * login name.
   */
  @Override
  public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
    if (writer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    writer.write("serverWithPort", this.serverAddress);
    writer.write("fingerprint", this.fingerprint);
    writer.write("loginName", this.loginName);
    writer.write("authentication", this.authentication);
    writer.write("accepted", this.accepted);
  }

  /**
   * Each field is read with its current value as the second argument; for accepted, the value read
   * under "accepted2" takes that place.
   */
  @Override
  public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
    if (reader == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    this.serverAddress = reader.read("serverWithPort", this.serverAddress);
    this.fingerprint = reader.read("fingerprint", this.fingerprint);
    this.loginName = reader.read("loginName", this.loginName);
    this.authentication = (Authentication) reader.read("authentication", this.authentication);
    this.accepted = reader.read("accepted", reader.read("accepted2", this.accepted));
  }
}
