package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Renames an edited change set to its new message and queues the job that writes its files with the new settings. */
final class ChangeSetSaveTask implements Runnable {
    private final ProjectState workingCopy;
    private final ChangeSetInfo changeSet;
    private final String message;
    private final ChangeSetManager changeSetManager;
    private final ItemRevision revision;
    private final TaskQueue queue;
    private final DialogDisplayer displayer;
    private final OperationState operationState;

    ChangeSetSaveTask(@NotNull ProjectState workingCopy, @NotNull ChangeSetInfo changeSet, String message, @NotNull ChangeSetManager changeSetManager,
            @NotNull ItemRevision revision, @NotNull TaskQueue queue, @NotNull DialogDisplayer displayer, @NotNull OperationState operationState) {
        this.workingCopy = workingCopy;
        this.changeSet = changeSet;
        this.message = message;
        this.changeSetManager = changeSetManager;
        this.revision = revision;
        this.queue = queue;
        this.displayer = displayer;
        this.operationState = operationState;
    }

    @Override
    public void run() {
        ChangeSetSnapshot snapshot;
        Set paths;
        // The rename and the snapshot of the paths are one step under the lock readers hold.
        synchronized (changeSetManager.getLock()) {
            changeSetManager.renameChangeSet(changeSet, message);
            snapshot = ChangeSetSnapshot.fromChangeSet(changeSet);
            // A copy, so the saver works on a fixed set of paths even if the change set changes
            // after the lock is released.
            paths = new HashSet(changeSet.getPaths());
        }
        // Submitted outside the lock, so queueing does not hold up readers; the saver gets the
        // snapshot taken together with the rename.
        queue.submit(new ChangeSetSaver(workingCopy, revision, displayer, paths, snapshot, changeSetManager, operationState));
    }
}
