/*
 * Null object behind CredentialsPrompt.NONE: every prompt and getReporter return null at once,
 * never asking anyone and never throwing. A CredentialsCallback built on it answers every
 * authentication request with null.
 */
package talvatra;

import org.apache.subversion.javahl.callback.AuthnCallback;
import org.jetbrains.annotations.Nullable;

final class NullCredentialsPrompt implements CredentialsPrompt {

  @Override
  public AuthnCallback.UsernameResult promptUsername(String realm, boolean may_save) {
    return null;
  }

  @Override
  public AuthnCallback.UserPasswordResult promptUserPassword(String realm, String username, boolean may_save) {
    return null;
  }

  @Override
  public AuthnCallback.SSLServerTrustResult promptServerTrust(String realm, AuthnCallback.SSLServerCertFailures failures, AuthnCallback.SSLServerCertInfo info, boolean may_save) {
    return null;
  }

  /**
   * Returning null makes sslClientCertPrompt return before recording a realm, so any later
   * passphrase request also gets null.
   */
  @Override
  public ClientCertificate promptClientCertificate(String realm, boolean may_save) {
    return null;
  }

  @Override
  public AuthnCallback.SSLClientCertPassphraseResult promptClientCertPassphrase(String realm, boolean may_save) {
    return null;
  }

  @Override
  @Nullable
  public Reporter getReporter() {
    return null;
  }

}
