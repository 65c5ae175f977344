/*
 * Event-dispatch-thread step returned by ChangeSetSaver that reloads the saver's project state
 * once the save has finished.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class WorkingCopyRefresher implements EdtAction {
  final ChangeSetSaver owner;

  WorkingCopyRefresher(ChangeSetSaver owner) {
    this.owner = owner;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer displayer) {
    owner.workingCopy.reload();
  }
}
