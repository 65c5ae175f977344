/*
 * Marks a batch of log entries as seen once the frame's shell has been the active window for
 * enough runs in a row, then hands the entries to the frame's listener. It shares the frame's
 * pendingRunnables list: only runnables still in that list act, and the last one to finish signals
 * idle.
 */
package talvatra;

import java.util.Map;

import org.eclipse.swt.widgets.Shell;

class RefreshLogRunnable implements Runnable {

  final Map logEntries;
  final Map changedPaths;
  /**
   * Counts runs in a row that found the shell active; a run without it starts the count again from
   * zero.
   */
  private int attempts;
  final TransactionFrame frame;

  RefreshLogRunnable(TransactionFrame owner, Map logEntries, Map changedPaths) {
    this.frame = owner;
    this.logEntries = logEntries;
    this.changedPaths = changedPaths;
  }

  @Override
  public void run() {
    Shell shell = this.frame.getShell();
    if (shell.isDisposed()) {
      this.frame.pendingRunnables.clear();
      return;
    }
    if (!this.frame.pendingRunnables.contains(this)) {
      TransactionFrame.log.info("obsolete " + Describer.describe(this));
      return;
    }
    if (shell.getDisplay().getActiveShell() == shell) {
      attempts++;
    } else {
      this.attempts = 0;
    }
    // With MARK_AS_SEEN_AFTER at 5 and the shell always active, runs 1 to 4 reschedule themselves
    // and the fifth marks the entries as seen.
    if (this.attempts < TransactionFrame.MARK_AS_SEEN_AFTER) {
      Environment.runDelayed(1000, this);
      TransactionFrame.log.info("wait " + attempts + " seconds " + Describer.describe(this));
    } else {
      this.frame.context.getSession().getSeenRevisions().setLogEntries(this.logEntries);
      this.frame.listener.refreshLogEntries(this.logEntries, this.changedPaths);
      this.frame.pendingRunnables.remove(this);
      TransactionFrame.log.info("runnable count " + this.frame.pendingRunnables.size());
      if (this.frame.pendingRunnables.isEmpty()) {
        this.frame.listener.onIdle();
      }
    }
  }
}
