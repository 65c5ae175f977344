/*
 * When the working copy's change set index has an entry for the location, submits an
 * ItemChangeTask for that location at IMMEDIATES depth to the queue. It returns null on every
 * path, including when there is no index or no entry for the location.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class InheritedPropertiesTask extends SvnRunnable {
    private final WorkingCopyState source;
    private final RepositoryLocation location;
    private final TaskQueue queue;

    public InheritedPropertiesTask(@NotNull ItemRevision revision, @NotNull DialogDisplayer owner, WorkingCopyState source, RepositoryLocation location, TaskQueue queue) {
        super(revision, owner);
        this.source = source;
        this.location = location;
        this.queue = queue;
    }

    @Override
    protected EdtAction execute2(ClientContext context, ProgressScope progress, CancelToken cancelToken) {
        ChangeSetIndex index = source.getIndex();
        if (index == null) {
            return null;
        } else {
            if (index.lookup(location) == null) {
                return null;
            } else {
                // The new task is given this task's parent.
                ItemChangeTask task = new ItemChangeTask(source, getParent());
                task.configure(location, ChangeKind4.IMMEDIATES);
                queue.submit(task);
                return null;
            }
        }
    }

}
