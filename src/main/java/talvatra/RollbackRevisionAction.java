/*
 * Background task that, when run, builds a rollback task for the given location and revision and
 * submits it to the job queue under an operation titled with that revision number.
 */
package talvatra;

final class RollbackRevisionAction extends BackgroundTask {

    final RepositoryLocation location;
    final LockInfo revision;
    final JobQueue queue;

    RollbackRevisionAction(RepositoryLocation location, LockInfo revision, JobQueue queue) {
        super();

        this.location = location;
        this.revision = revision;
        this.queue = queue;
    }

    @Override
    protected void run() {
        RollbackTask task = new RollbackTask(location, revision);
        queue.submit(task, Operation.of(MessageCatalog.get("Rollback Revision " + revision.getRevision(), true)));
    }
}
