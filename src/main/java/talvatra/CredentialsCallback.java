/*
 * Adapts JavaHL authentication callbacks onto a CredentialsPrompt, passing each request through
 * and turning a CancelledException into a null answer. Realms prompted for a password or a client
 * certificate are recorded in sets and removed again on cancel. Each chosen certificate file is
 * remembered with its realm, so a later passphrase request for that file's path can be routed to
 * the same realm. A passphrase request for a path that sslClientCertPrompt never returned gets
 * null without prompting.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.callback.AuthnCallback;
import org.jetbrains.annotations.NotNull;

public final class CredentialsCallback implements AuthnCallback {
  
  private final CredentialsPrompt prompt;
  private final Set askedUsernames;
  private final Set askedCertificates;
  /**
   * Keyed by the certificate File; the passphrase lookup builds a new File from the path string,
   * so a match relies on File.equals.
   */
  private final Map certificateRealms;

  public CredentialsCallback(@NotNull CredentialsPrompt prompt) {
    this.askedUsernames = new HashSet();
    this.askedCertificates = new HashSet();
    this.certificateRealms = new HashMap();

    this.prompt = prompt;
  }

  public UsernameResult usernamePrompt(final String realm, boolean mayStore) {
    // The caller's mayStore is not passed on; the prompt is always asked with true.
    return prompt.promptUsername(realm, true);
  }

  public UserPasswordResult userPasswordPrompt(final String realm, final String username, boolean maySave) {
    final boolean askedBefore = !askedUsernames.add(realm);
    try {
      return prompt
            .promptUserPassword(realm, username, maySave);
    } catch (CancelledException e) {
      askedUsernames.remove(realm);
      return null;
    }
  }

  public AuthnCallback.SSLServerTrustResult sslServerTrustPrompt(final String realm, AuthnCallback.SSLServerCertFailures failures, AuthnCallback.SSLServerCertInfo info, boolean may_save) {
    // The caller's may_save is not forwarded; the prompt always receives false.
    return prompt.promptServerTrust(realm, failures, info, false);
  }

  public SSLClientCertResult sslClientCertPrompt(String realm, boolean maySave) {
    boolean askedBefore = !askedCertificates.add(realm);

    try {
      ClientCertificate certificate = prompt.promptClientCertificate(realm, maySave);
      if (certificate == null)
        return null;

      // Stored before returning, so the passphrase request for this path can find its realm.
      certificateRealms.put(certificate.getFile(), realm);
      return new SSLClientCertResult(certificate.getFile().getAbsolutePath(), certificate.isPersistent());
    } catch (CancelledException e) {
      askedCertificates.remove(realm);
      return null;
    }
  }

  public SSLClientCertPassphraseResult sslClientCertPassphrasePrompt(String certPath, boolean maySave) {
    String realm = (String)certificateRealms.get(new File(certPath));
    if (realm == null) {
      return null;
    }

    try {
      return prompt.promptClientCertPassphrase(realm, false);
    } catch (CancelledException e) {
      askedCertificates.remove(realm);
      return null;
    }
  }

  public boolean allowStorePlaintextPassword(String realm) {
    return false;
  }

  public boolean allowStorePlaintextPassphrase(String realm) {
    return false;
  }

}
