/*
 * Opens authenticated SSH connections for one connector id, asking the user through a dialog
 * displayer when a host key is unknown or credentials are needed. connect looks up the credentials
 * stored for user@host:port, then repeats a pass: open a new Connection whose HostKeyCheck calls
 * verifyFingerprint, read the offered login methods, show the credentials dialog unless earlier
 * credentials may be reused, and try authenticate. A failed login starts another pass; a
 * successful one is recorded in connections and returned open. keyStore and dialogDisplayer are
 * shared with HostKeyCheck and CredentialsDialogTask.
 */
package com.miratra.talvatra.repository.ssh;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.ServerHostKeyVerifier;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.CredentialsStore;
import talvatra.DialogDisplayer;
import talvatra.Environment;
import talvatra.HostKeyStore;
import talvatra.HostKeyStoreFactory;
import talvatra.Logger;
import talvatra.LoggerFactory;
import talvatra.MessageDialogs;
import talvatra.Secret;
import talvatra.StringUtils;

public final class SshConnector implements ConnectionFactory {

  private static final Logger log = LoggerFactory.getLogger("talvatra.ssh.client.ui");

  /**
   * Connections handed out by connect; added under this object's monitor together with the closed
   * check.
   */
  private final Collection connections;
  private final long id;
  private final CredentialsStore settings;
  final HostKeyStore keyStore;
  final DialogDisplayer dialogDisplayer;
  /**
   * When set, connect closes a freshly authenticated connection and fails instead of returning it.
   */
  private boolean closed;
  /**
   * Set when the user cancels the credentials dialog.
   */
  private boolean aborted;

  public static ConnectionFactory create(long id, @NotNull CredentialsStore settings, @Nullable DialogDisplayer dialogDisplayer) {
    if (settings == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    return new SshConnector(id, settings, dialogDisplayer);
  }

  private SshConnector(long id, @NotNull CredentialsStore settings, @Nullable DialogDisplayer dialogDisplayer) {
    if (settings == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    this.connections = new LinkedList<>();
    this.id = id;
    this.settings = settings;
    this.dialogDisplayer = dialogDisplayer;
    this.keyStore = HostKeyStoreFactory.create(dialogDisplayer);
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  @NotNull
  @SneakyThrows
  public Connection connect(@NotNull String user, @NotNull String host, int port) {
    if (user == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (host == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));

    // Blocks on the network: the host-key and login questions are posted to the UI thread and waited for here.
    Environment.assertNotOnEdt();

    final String serverAddress = SshCredentials.formatAddress(host, port, user);
    final SshCredentials credentials = settings.getCredentials(serverAddress);
    // Credentials saved without a login name take the user passed in, so the method query and the
    // login below have a name.
    if (credentials.getLoginName() == null) {
      credentials.setLoginName(user);
    }

    // Set to 2 after each dialog and lowered by one after each failed login; the reuse check below
    // looks at it on later passes.
    int prompts = 0;
    final String hostPort = host + ":" + port;

    while (true) {
      log.debug("Connecting to " + hostPort);

      final Connection connection = new Connection(host, port);

      openConnection(connection, new HostKeyCheck(this, hostPort, credentials));

      // The remaining methods drive both the dialog's choices and the method picked in
      // authenticate.
      final String[] authMethods = connection.getRemainingAuthMethods(credentials.getLoginName());
      final Set methods = new HashSet();
      methods.addAll(Arrays.asList(authMethods));

      log.debug("Authentication methods: ");
      for (String method : (Set<String>) methods) {
        log.debug(" " + method);
      }

      // Cleared only on the success path, so the finally block closes this pass's connection on
      // every exception and every failed login.
      boolean closeOnExit = true;

      try {
        // keyboard-interactive counts as a password method because PasswordChallengeCallback
        // answers it with the password.
        final boolean needsPassword = methods.contains("password") || methods.contains("keyboard-interactive");
        final boolean needsPublicKey = methods.contains("publickey");

        if (!needsPublicKey && !needsPassword) {
          if (this.dialogDisplayer != null) {
            MessageDialogs.showError("SSH Client", "Could not authenticate to " + host + ".", "The SSH server does not support public-key or password authentication.", false, this.dialogDisplayer);
          }
          throw new IOException("No supported authentication method found.");
        }

        // Okay we already have credentials for that server. Skip user interface
        if ((credentials.isAccepted() || prompts > 0) &&
            credentials.getAuthentication().isAccepted()) {}
        else {
          // Without a displayer there is no way to ask, so the pass fails with a message-less
          // IOException and the connection is closed.
          if (this.dialogDisplayer == null) {
            log.debug("Can't ask for credentials without a dialog displayer.");
            throw new IOException();
          }

          final String title;
          // A server offering keyboard-interactive but not plain password gets the "Challenge
          // Response" title; otherwise no title is passed.
          if (!methods.contains("password") &&
              methods.contains("keyboard-interactive")) {
            title = "Challenge Response";
          } else {
            title = null;
          }

          // The same credentials object goes to the dialog and is what authenticate reads
          // afterwards; the two flags say which login kinds the server offers.
          final CredentialsDialog dialog = (CredentialsDialog) new CredentialsDialogTask(this, host, title, credentials, needsPassword, needsPublicKey).run();
          if (dialog == null) {
            // user cancelled dialog
            aborted = true;
            throw new IOException("Authentication aborted");
          }
          // Traced: 2 after the dialog, 1 after a failed login; a pass that then skips the dialog
          // and fails again leaves 0, and from there only an accepted credentials flag lets a pass
          // skip it.
          prompts = 2;
        }

        // false means a refused login, a logged login error or no authentication; a cancelled
        // prepare throws instead.
        if (!authenticate(hostPort, connection, methods, credentials)) {
          if (credentials.getAuthentication() == null) {
            // Only a key-only server leaves the dialog without a password, and no key is set.
            MessageDialogs.showError("SSH Client", "Could not authenticate to " + host + ".", "The SSH server accepts only public-key authentication, and no private key is set on the SSH tab of the Authentication preferences.", false, this.dialogDisplayer);
            throw new IOException("No private key set for public-key authentication.");
          }
          // With prompts at 0 this makes it -1 and clears the credentials flag, so the next pass
          // cannot skip the dialog.
          credentials.setAccepted(false);
          prompts--;
        } else {
          // Recorded before the close check, so the credentials count as accepted even if a close
          // request then rejects this connection.
          credentials.setAccepted(true);
          // The closed check and the add happen together with respect to other code synchronized
          // on this connector.
          synchronized (this) {
            if (this.closed) {
              log.warn("aborting connection because of close-request");
              throw new IOException();
            }

            this.connections.add(connection);

            closeOnExit = false;

            return connection;
          }
        }
      } finally {
        if (closeOnExit) {
          connection.close();
        }
      }
    }
  }

  /**
   * Returns true only for a key the known hosts (or, for a host they lack, the credentials' stored
   * fingerprint) hold or a user-confirmed first connection; a changed key is always rejected.
   */
  @SneakyThrows
  static boolean verifyFingerprint(@NotNull String hostPort, @NotNull String keyAlgorithm, @NotNull byte[] serverHostKey, @NotNull SshCredentials credentials, @NotNull HostKeyStore keyStore, @Nullable DialogDisplayer dialogDisplayer) {
    if (hostPort == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (keyAlgorithm == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    if (serverHostKey == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    if (credentials == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));

    // Hex fingerprint shown to the user and saved in the credentials for later comparison.
    final String fingerprint = KnownHosts.createHexFingerprint(keyAlgorithm, serverHostKey);
    final String storedFingerPrint = credentials.getFingerprint();
    final int known = keyStore.check(hostPort, keyAlgorithm, serverHostKey);

    // && binds tighter than ||: the key passes when the known hosts hold it, or when they lack the
    // host and the fingerprint equals the one saved in the credentials. Accepting records it in
    // both places.
    if (known == KnownHosts.HOSTKEY_IS_OK || known == KnownHosts.HOSTKEY_IS_NEW && Objects.equals(fingerprint, storedFingerPrint)) {
      keyStore.accept(hostPort, keyAlgorithm, serverHostKey);
      credentials.setFingerprint(fingerprint);
      return true;
    }
    // Every remaining case needs the user, so without a displayer the key is refused.
    if (dialogDisplayer == null) {
      log.debug("Can't verify a fingerprint without a dialogDisplayer.");
      return false;
    }

    // A new host with no saved fingerprint, null or empty, asks the user; declining returns false
    // and stores nothing.
    if (known == KnownHosts.HOSTKEY_IS_NEW && StringUtils.nullIfEmpty(storedFingerPrint) == null) {
      final boolean add = MessageDialogs.confirm("SSH Server", "The authenticity of host '" + hostPort + "' could not be established.", "RSA key fingerprint is:\n\n" + fingerprint + "\n\n" + "Are you sure you want to continue connecting?", "Connect", false, dialogDisplayer);
      if (add) {
        keyStore.accept(hostPort, keyAlgorithm, serverHostKey);
        credentials.setFingerprint(fingerprint);
      }
      return add;
    } else {
      // Reached for a changed known key, for a new host whose saved fingerprint differs, and for
      // any other check result; the user is warned and the key refused.
      MessageDialogs.showWarning("SSH Server", "The remote host identification of '" + hostPort + "' has changed.", "Someone could be eavesdropping on you right now (man-in-the-middle attack)! It is also possible that the RSA host key has just been changed.\n\nPlease contact your system administrator to verify that the RSA key fingerprint is actually:\n\n" + fingerprint + "\n\n" + "then remove the host's line from " + keyStore.getFile() + ", get rid of the SSH credentials in the Preferences and try to connect again.", false, dialogDisplayer);
      return false;
    }
  }

  /**
   * Tries one login over the open connection, picking the method from what the server offers and
   * the authentication type: public key first, then password, otherwise keyboard-interactive.
   */
  @SneakyThrows
  private boolean authenticate(@NotNull String hostPort, @NotNull Connection connection, @NotNull Set methods, @NotNull SshCredentials credentials) {
    if (hostPort == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (connection == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    if (methods == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    if (credentials == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));

    final String loginName = credentials.getLoginName();

    final Authentication authentication = credentials.getAuthentication();
    // connect answers this false with the missing-private-key error.
    if (authentication == null) {
      log.info("Authentication is null");
      return false;
    }

    // Thrown outside the try below, so a false prepare ends the whole connect attempt instead of
    // starting another pass.
    if (!authentication.prepare(this.keyStore)) {
      throw new IOException("Authentication cancelled.");
    }

    try {
      // Needs both the server's publickey method and a PublicKeyAuthentication; a password
      // authentication on a key-only server falls through to the keyboard-interactive branch.
      if ((methods.contains("publickey")) && (authentication instanceof PublicKeyAuthentication)) {
        final PublicKeyAuthentication publicKey = (PublicKeyAuthentication) authentication;
        final Secret passphrase = publicKey.getPassphrase();

        log.info("Authenticating as '" + (log.isDebugEnabled() ? loginName : "<hidden>") + "' at '" + hostPort + "', with private key " + publicKey.getPrivateKey() + ".");
        return connection.authenticateWithPublicKey(loginName, publicKey.getPrivateKey(), passphrase.getValue());
      } else if (methods.contains("password")) {
        if (authentication instanceof PasswordAuthentication) {
          final PasswordAuthentication passwordAuthentication = (PasswordAuthentication) authentication;
          final Secret secret = passwordAuthentication.getSecret();
          log.info("Authenticating as '" + (log.isDebugEnabled() ? loginName : "<hidden>") + "' at '" + hostPort + "', with password.");
          return connection.authenticateWithPassword(loginName, secret.getValue());
        } else {
          return false;
        }
      } else {
        // Reached when the server offers no plain password method and the key branch did not
        // apply; only a password authentication can answer the challenge.
        if (!(authentication instanceof PasswordAuthentication)) {
          return false;
        }
        final PasswordAuthentication keyboardAuth = (PasswordAuthentication) authentication;
        final Secret secret = keyboardAuth.getSecret();

        log.info("Authenticating as '" + (log.isDebugEnabled() ? loginName : "<hidden>") + "' at '" + hostPort + "', keyboard-interactive.");

        return connection.authenticateWithKeyboardInteractive(loginName, new PasswordChallengeCallback(this, secret));
      }
    } catch (IOException e) {
      // Login I/O errors become false, so connect treats them as a failed login and starts another
      // pass.
      log.error(e.getMessage(), e);
    }

    return false;
  }

  /**
   * Connects and exchanges keys with 60-second connect and key-exchange timeouts, HostKeyCheck
   * deciding on the server key.
   */
  @SneakyThrows
  private void openConnection(Connection connection, ServerHostKeyVerifier verifier) {
    try {
      connection.connect(verifier, 60000, 60000);
    } catch (IOException e) {
      // Only an unknown host gets a dialog; every failure is rethrown unchanged to connect.
      if (e.getCause() instanceof UnknownHostException) {
        if (this.dialogDisplayer != null) {
          final String hostname = connection.getHostname();
          MessageDialogs.showError("SSH Client", "The SSH server '" + hostname + "' could not be found.", "Check that the computer is connected to the network and your provided the correct server name.", false, this.dialogDisplayer);
        }
      }
      throw e;
    }

    // The server's version string is decoded as UTF-8 for the debug log; a null one logs as
    // unknown.
    final byte[] serverString = connection.getVersionInfo().getServerString();
    log.debug("connected to " + (serverString != null ? "server version " + new String(serverString, "UTF-8") : "unknown server"));
  }

}
