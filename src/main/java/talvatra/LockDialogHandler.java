/*
 * Takes the outcome of the lock confirmation and submits a LockAndOpenTask for every openable
 * file. Confirming locks the locations that need a lock, and declining locks none. In both cases
 * the dialog's text and check-box states go into the task.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LockDialogHandler extends LockDialogCallback
{
  final List files;
  final LockConfirmationDialog dialog;
  final ActionContext context;
  final List allFiles;
  final ChangeOutput progressListener;
  final CommandEnvironment lockContext;

  LockDialogHandler(List files, LockConfirmationDialog dialog,
                           ActionContext context, List allFiles,
                           ChangeOutput progressListener,
                           CommandEnvironment lockContext)
  {
    this.files = files;
    this.dialog = dialog;
    this.context = context;
    this.allFiles = allFiles;
    this.progressListener = progressListener;
    this.lockContext = lockContext;
  }

  @Override
  protected void onLockConfirmed()
  {
    // Copying into a HashSet drops any duplicate locations.
    openWithLocks(new HashSet(files));
  }

  @Override
  protected void onLockDeclined()
  {
    openWithLocks(Collections.emptySet());
  }

  private void openWithLocks(Set locks)
  {
    // Read when the callback runs; if button 8 was not pressed, both flags are false.
    String selectedOption = dialog.getSelectedOption();
    boolean lockRequested = dialog.isLockRequested();
    boolean forceRequested = dialog.isForceRequested();

    // Passes the lock flag in the recursive slot and the force flag in the steal slot, so each
    // check box drives its own behaviour.
    TaskExecutor.submit(context,
        new LockAndOpenTask(allFiles, locks, selectedOption, lockRequested,
            forceRequested, progressListener, lockContext));
  }
}
