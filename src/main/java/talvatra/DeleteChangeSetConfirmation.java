/*
 * Callback handed to the delete confirmation dialog. Its run queues a MoveToChangeSetTask for the
 * node's change set, using the command's revision and runnable queue.
 */
package talvatra;

class DeleteChangeSetConfirmation extends BackgroundTask {

	final DialogDisplayer taskContext;
	final WorkingCopyState workingCopy;
	final ChangeSetNode changeSet;
	final ChangeSetDeleteCommand command;

	DeleteChangeSetConfirmation(ChangeSetDeleteCommand changesetdeletecommand, DialogDisplayer dialogdisplayer, WorkingCopyState workingcopystate, ChangeSetNode changesetnode) {
		super();
		command = changesetdeletecommand;
		taskContext = dialogdisplayer;
		workingCopy = workingcopystate;
		changeSet = changesetnode;
	}

	@Override
	protected void run() {
		// When the task has finished, the project shows its change sets again, if one is still open.
		command.context.getRunnableQueue().submit(new MoveToChangeSetTask(command.context.getRevision(), taskContext, workingCopy, changeSet.getChangeSet(), workingCopy.getChangeSetManager(), () -> {
			ProjectState state = command.context.getProjectState();
			if (state != null) {
				state.reload();
			}
		}));
	}

}
