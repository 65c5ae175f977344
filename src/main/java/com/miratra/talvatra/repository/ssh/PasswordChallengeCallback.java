/*
 * Answers the server's keyboard-interactive challenges with one stored secret during
 * SshConnector's keyboard-interactive login.
 */
package com.miratra.talvatra.repository.ssh;

import com.trilead.ssh2.InteractiveCallback;

import talvatra.Secret;

class PasswordChallengeCallback implements InteractiveCallback {

  final Secret secret;
  final SshConnector owner;

  PasswordChallengeCallback(SshConnector owner, Secret secret) {
    this.owner = owner;
    this.secret = secret;
  }

  public String[] replyToChallenge(String name, String instruction, int numPrompts, String[] prompt, boolean[] echo) {
    // Only a single prompt is answered, judged by the prompt array's length rather than
    // numPrompts; any other count gets no answers.
    if (prompt.length == 1) {
      return new String[] {secret.getValue()};
    }

    return new String[0];
  }
}
