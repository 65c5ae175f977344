/*
 * EDT action that tells the user where the ZIP was written and asks them to send it to the support
 * address given by AppContext.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ObfuscationSuccessResult implements EdtAction {
  final ObfuscateLogCacheOperation owner;

  ObfuscationSuccessResult(ObfuscateLogCacheOperation owner) {
    this.owner = owner;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer monitor) {
    // The message is parented to the operation's parent, not to the monitor passed in.
    MessageDialogs.showInfo(
        "Log Cache obfuscated",
        "The Log Cache has been successfully obfuscated to " + owner.outputFile + ".",
        "Please send this file now to " + AppContext.getSupportAddress() + ", including the " +
            "description of your problem and the obfuscated paths necessary to reproduce your problem.",
        false, owner.getParent());
  }
}
