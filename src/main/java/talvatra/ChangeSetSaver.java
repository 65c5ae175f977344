/*
 * Background operation that updates a set of selected files with a change-set message and then
 * records which change set the affected paths belong to. It takes the manager's secondary lock and
 * then its main lock, and reloads every working-copy root while still holding the secondary lock.
 * It returns a WorkingCopyRefresher to reload the project state on the event-dispatch thread.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetSaver extends SvnRunnable {

  private final Set selectedFiles;
  private final ChangeSetSnapshot changeSetKey;
  private final ChangeSetManager changeSetCache;
  private final OperationState operationState;
  final ProjectState workingCopy;

  public ChangeSetSaver(@NotNull ProjectState workingCopy, @NotNull ItemRevision revision, @NotNull DialogDisplayer displayer, Set selectedFiles, @Nullable ChangeSetSnapshot changeSetKey, ChangeSetManager changeSetCache, @NotNull OperationState operationState) {
    super(revision, displayer);
    this.workingCopy = workingCopy;
    // Copied into a new set, so later changes to the caller's set do not affect this operation.
    this.selectedFiles = new HashSet(selectedFiles);
    this.changeSetKey = changeSetKey;
    this.changeSetCache = changeSetCache;
    this.operationState = operationState;
  }

  @Override
  protected EdtAction execute2(ClientContext clientContext, ProgressScope progressScope, CancelToken cancelToken) {
    // With no snapshot, the message is null and unchanged entries are not removed.
    final String message = changeSetKey != null ? changeSetKey.getMessage() : null;
    Updater updater = new Updater(workingCopy, workingCopy);
    final boolean removeUnchanged = changeSetKey != null && changeSetKey.isRemoveUnchangedEntries();
    synchronized (changeSetCache.getSecondaryLock()) {
      final Set affectedPaths = updater.updateFiles(message, selectedFiles, removeUnchanged, clientContext, operationState);

      // The main lock is taken inside the secondary lock. Other code taking both locks must use
      // the same order to avoid deadlock.
      synchronized (changeSetCache.getLock()) {
        // A null snapshot passes null as the target change set to assignPaths.
        final ChangeSetInfo changeSetInfo = changeSetKey != null ? changeSetCache.findOrCreate(changeSetKey) : null;
        changeSetCache.assignPaths(affectedPaths, changeSetInfo, true);
      }

      for (WorkingCopyModel h : Checks.notNull(workingCopy.getRoots())) {
        h.reloadAll();
      }
    }

    return new WorkingCopyRefresher(this);
  }
}
