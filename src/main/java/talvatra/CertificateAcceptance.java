/*
 * Records, for one realm, a certificate fingerprint, an optional client certificate file with its
 * password secret, and an accepted flag. The field getters and setters are synchronized on the
 * instance. The password accessor is not synchronized, and it creates its secret through the
 * settings store on first use. write and read move every field under fixed keys, passing the file
 * through PropertyUtil and the secret through the store. The factory without a realm leaves realm
 * null until read fills it.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class CertificateAcceptance implements Persistable, RealmCredential {
  @NotNull
  public static CertificateAcceptance create(@NotNull final String realm, @NotNull final SettingsStore container) {
    return new CertificateAcceptance(realm, container);
  }

  @NotNull
  public static CertificateAcceptance create(@NotNull final SettingsStore container) {
    return new CertificateAcceptance(container);
  }

  private final SettingsStore store;

  private String realm;
  private String fingerprint;
  private File clientCertificate;
  private Secret clientCertificatePassword;
  private boolean accepted;

  private CertificateAcceptance(final SettingsStore container) {
    this.store = container;
  }

  public CertificateAcceptance(@NotNull final String realm, final SettingsStore container) {
    this.realm = realm;
    this.store = container;
  }

  public synchronized String getRealm() {
    return realm;
  }

  public synchronized String getFingerprint() {
    return fingerprint;
  }

  public synchronized void setFingerprint(final String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public synchronized File getClientCertificate() {
    return clientCertificate;
  }

  public synchronized void setClientCertificate(final File clientCertificatePath) {
    this.clientCertificate = clientCertificatePath;
  }

  /**
   * Lazily creates an empty secret from the store, so after the first call this never returns
   * null.
   */
  public Secret getClientCertificatePassword() {
    if (clientCertificatePassword == null)
      clientCertificatePassword = store.createSecret();
    return clientCertificatePassword;
  }

  public synchronized boolean isAccepted() {
    return accepted;
  }

  /**
   * The password secret is given the same flag, so it is updated each time acceptance changes.
   */
  public synchronized void setAccepted(final boolean accepted) {
    this.accepted = accepted;
    WidgetUtil.setPersistent(clientCertificatePassword, accepted);
  }

  @Override
  public void write(@NotNull final PropertyWriter out) {
    out.putString("realm", realm);
    out.putString("fingerprint", fingerprint);

    PropertyUtil.writeFile(out, "clientCertificate", clientCertificate);
    store.writeSecret(out, "clientCertificatePassword", clientCertificatePassword);
    out.putBoolean("accepted", accepted);
  }

  @Override
  public void read(@NotNull final PropertyReader2 in) throws PersistenceException {
    // Each field keeps its current value when its key is absent.
    realm = in.getString("realm", realm);
    fingerprint = in.getString("fingerprint", fingerprint);
    clientCertificate = PropertyUtil.readFile(in, "clientCertificate", clientCertificate);
    // The password has no fallback: it is replaced by whatever the store reads.
    clientCertificatePassword = store.readSecret(in, "clientCertificatePassword");
    // The flag is taken from "accepted" first, then from "accepted2", and only then from the
    // current value.
    accepted = in.getBoolean("accepted", in.getBoolean("accepted2", accepted));
  }
}
