/*
 * Carries out the choice made in the change-choice dialog. A property choice queues a property
 * comparison of the directory's left and right locations, and a file choice hands the collected
 * file pairs to the owner's combined merge. The both option does each step in turn, and both steps
 * use the working copy's current revision.
 */
package talvatra;

import java.util.Set;

class ApplyChangesTask extends BackgroundTask {

  ApplyChangesTask(ChangedItemsAction owner, ChangeChoiceDialog dialog, ChangeStatus status, ChangeNode node, Set files) {
    this.owner = owner;
    this.dialog = dialog;
    this.status = status;
    this.node = node;
    this.files = files;
  }

  @Override
  protected void run() {
    ItemRevision condition = owner.workingCopy.getRevision();

    // selected is set only when OK is pressed, so if OK was never pressed both checks are false
    // and neither step runs.
    if (dialog.isPropertyChangeSelected()) {
      LockInfo modified = status.getLeftLocation();
      LockInfo base = status.getRightLocation();

      owner.jobRunner.execute(new PropertyChangesCommand(modified, base, owner.settings, condition, owner.parentShell,
          owner.executor));
    }

    if (dialog.isFileChangeSelected()) {
      owner.mergeSelected(node, owner.workingCopy, files);
    }
  }

  final ChangeChoiceDialog dialog;
  final ChangeStatus status;
  final ChangeNode node;
  final Set files;
  final ChangedItemsAction owner;
}
