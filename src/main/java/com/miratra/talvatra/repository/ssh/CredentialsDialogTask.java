/*
 * Wraps a credentials dialog for one server in a DeferredCommand so SshConnector can run it;
 * connect casts what run() returns back to CredentialsDialog and treats null as a cancelled
 * dialog.
 */
package com.miratra.talvatra.repository.ssh;

import org.jetbrains.annotations.NotNull;

import talvatra.Command2;
import talvatra.DeferredCommand;

class CredentialsDialogTask extends DeferredCommand {

  final String host;
  final String challenge;
  final SshCredentials credentials;
  final boolean passwordAllowed;
  final boolean publicKeyAllowed;
  /**
   * Connector whose dialogDisplayer is handed to the dialog.
   */
  final SshConnector owner;

  CredentialsDialogTask(SshConnector owner, String host, String challenge, SshCredentials credentials, boolean passwordAllowed, boolean publicKeyAllowed) {
    this.owner = owner;
    this.host = host;
    this.challenge = challenge;
    this.credentials = credentials;
    this.passwordAllowed = passwordAllowed;
    this.publicKeyAllowed = publicKeyAllowed;
  }

  @NotNull
  protected CredentialsDialog createDialog() {
    final CredentialsDialog dialog = new CredentialsDialog(host, challenge, credentials, passwordAllowed, publicKeyAllowed, owner.dialogDisplayer);
    if (dialog == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return dialog;
  }

  /**
   * The model given to DeferredCommand is the dialog itself, built fresh from the fields on each
   * call.
   */
  @Override
  @NotNull
  protected Command2 createModel() {
    final CredentialsDialog credentialsDialog = createDialog();
    if (credentialsDialog == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return credentialsDialog;
  }
}
