/*
 * UI-thread callback for a finished scan: it re-enables the panel controls and closes the dialog
 * only when the scanner reported a change.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ScanSuccessCallback implements EdtAction {

  final boolean changed;
  final ScanTask task;

  ScanSuccessCallback(ScanTask task, boolean changed) {
    this.task = task;
    this.changed = changed;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    task.panel.setControlsEnabled(true);

    if(this.changed) {
      task.panel.dismiss();
    }
  }
}
