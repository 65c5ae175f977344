/*
 * Background step that sends the roots and index flag captured by validateRoots to the status
 * cache scanner. It then returns a success or failure callback for the UI thread.
 */
package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class ScanTask implements CommitTask {

  final StatusCachePanel panel;

  ScanTask(StatusCachePanel panel) {
    this.panel = panel;
  }

  @Override
  public EdtAction run(@NotNull ProgressScope scope, @NotNull CancelToken token) {
    boolean changed;
    try {
      changed = panel.rootScanner.sendAll(panel.previousRoots, panel.indexEnabled);
    } catch (IOException e) {

      SvnErrorReporter.reportIOException(e, panel.getDisplayer(), StatusCachePanel.LOG);
      return new ScanFailureCallback(this);
    }

    return new ScanSuccessCallback(this, changed);
  }
}
