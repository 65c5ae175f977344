/*
 * UI-thread callback for a failed scan: it only re-enables the panel controls and leaves the
 * dialog open.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ScanFailureCallback implements EdtAction {

  final ScanTask task;

  ScanFailureCallback(ScanTask task) {
    this.task = task;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    this.task.panel.setControlsEnabled(true);
  }
}
