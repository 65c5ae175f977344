/*
 * Runs a `RemoveCacheTask` for the given entries through `ProgressRunner`, using the check list,
 * cache, progress sink, refresher and dialogs taken from the dialog.
 */
package talvatra;

import java.util.Set;

class CleanupProgressRunnable implements Runnable {
  final Set entries;
  final CacheCleanupDialog dialog;

  CleanupProgressRunnable(CacheCleanupDialog testDialog, final Set set) {
    dialog = testDialog;
    entries = set;
  }

  @Override
  public void run() {
    // The dialog's fields are read when `run` is called, not when this object is built.
    ProgressRunner.run(new RemoveCacheTask(entries, dialog.checkList, dialog.cache), dialog.progress, "Please wait", true, true, dialog.refreshable, dialog.dialogs);
  }
}
