/*
 * Defines the user-facing side of Subversion authentication that CredentialsCallback calls for
 * each JavaHL request. The three methods declaring CancelledException report a user cancel that
 * way, and the callback turns it into null. NONE answers every request with null.
 */
package talvatra;

import java.io.IOException;

import org.apache.subversion.javahl.callback.AuthnCallback;
import org.jetbrains.annotations.Nullable;

public interface CredentialsPrompt {

  CredentialsPrompt NONE = new NullCredentialsPrompt();

  AuthnCallback.UsernameResult promptUsername(String realm, boolean may_save);

  AuthnCallback.UserPasswordResult promptUserPassword(String realm, String username, boolean may_save) throws CancelledException;

  AuthnCallback.SSLServerTrustResult promptServerTrust(String realm, AuthnCallback.SSLServerCertFailures failures, AuthnCallback.SSLServerCertInfo info, boolean may_save);

  ClientCertificate promptClientCertificate(String realm, boolean may_save) throws CancelledException;

  AuthnCallback.SSLClientCertPassphraseResult promptClientCertPassphrase(String realm, boolean may_save) throws CancelledException;

  /**
   * May return null, as NONE does.
   */
  @Nullable
  Reporter getReporter() throws IOException;

}
