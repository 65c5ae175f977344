/*
 * Background task run when the change-set properties dialog is confirmed. While holding the
 * change-set manager's lock, it copies the dialog's two options into the node's ChangeSetInfo. It
 * then queues a ChangeSetSaveTask carrying the dialog message, so options and message are saved
 * together.
 */
package talvatra;

class ChangeSetApplyTask extends BackgroundTask {
  final EditChangeSetAction owner;
  final ChangeSetManager cacheLock;
  final ChangeSetNode item;
  final ChangeSetPropertiesDialog dialog;
  final ProjectState workingCopy;
  final DialogDisplayer progress;

  ChangeSetApplyTask(EditChangeSetAction owner, ChangeSetManager cacheLock, ChangeSetNode item, ChangeSetPropertiesDialog dialog, ProjectState workingCopy, DialogDisplayer progress) {
    this.owner = owner;
    this.cacheLock = cacheLock;
    this.item = item;
    this.dialog = dialog;
    this.workingCopy = workingCopy;
    this.progress = progress;
  }

  @Override
  protected void run() {
    // The lock keeps the option updates and the save submission from interleaving with other
    // change-set edits that take the same lock.
    synchronized (cacheLock.getLock()) {
      ChangeSetInfo changeSetInfo = item.getChangeSetInfo();

      // The dialog's keep-files option is stored as delete-when-empty, and its keep-unversioned
      // option as remove-unchanged-entries.
      changeSetInfo.setDeleteWhenEmpty(dialog.isKeepFiles());
      changeSetInfo.setRemoveUnchangedEntries(dialog.isKeepUnversioned());

      owner.node.getProgressSink().execute(new ChangeSetSaveTask(workingCopy, changeSetInfo, dialog.getMessage(), cacheLock, owner.node.getRevision(), owner.node.getRunnableQueue(), progress, new OperationState()));
    }
  }
}
