/*
 * Callback that OpenRevisionCommand starts through OpenTask. It turns the options chosen on the
 * task into an AnnotateTask for the entry and posts that task on the command's queue.
 */
package talvatra;

class OpenRevisionCallback extends BackgroundTask {
    final RevisionItem entry;
    final OpenTask task;
    final CommandSelection context;
    final LogContext targetContext;
    final OpenRevisionCommand command;

    OpenRevisionCallback(OpenRevisionCommand command, RevisionItem entry, OpenTask task, CommandSelection context, LogContext targetContext) {
        this.command = command;
        this.entry = entry;
        this.task = task;
        this.context = context;
        this.targetContext = targetContext;
    }

    @Override
    protected void run() {
        SvnUrl url = this.entry.getUrl();
        // Uses the entry's effective revision, paired with its URL, as the export command does.
        Long effectiveRevision = new Long(RevisionNode.effectiveRevision(this.entry));
        RevisionResolver resolver = this.task.getResolver();
        // The resolver, force and include-merged flags are read from the task when the callback
        // runs, not when it was created.
        boolean force = this.task.isForce();
        boolean compact = this.task.isIncludeMerged();
        AnnotateTask annotate = new AnnotateTask(RevisionedItem.create(url, effectiveRevision), resolver, force, compact, this.context.getItemRevision(), this.targetContext, this.command.cache);
        this.command.taskQueue.post(annotate);
    }
}
