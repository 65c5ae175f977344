/*
 * Adapts the SSH library's host-key callback to SshConnector.verifyFingerprint, binding the
 * host:port text, the credentials and the connector's key store and dialog displayer.
 */
package com.miratra.talvatra.repository.ssh;

import com.trilead.ssh2.ServerHostKeyVerifier;

class HostKeyCheck implements ServerHostKeyVerifier {

  final String hostPort;
  final SshCredentials credentials;
  final SshConnector owner;

  HostKeyCheck(SshConnector owner, String hostPort, SshCredentials credentials) {
    this.owner = owner;
    this.hostPort = hostPort;
    this.credentials = credentials;
  }

  public boolean verifyServerHostKey(String hostname, int port, String serverHostKeyAlgorithm, byte[] serverHostKey) {
    // The hostname and port passed by the library are ignored; the key is checked under hostPort.
    return SshConnector.verifyFingerprint(hostPort, serverHostKeyAlgorithm, serverHostKey, credentials, owner.keyStore, owner.dialogDisplayer);
  }
}
