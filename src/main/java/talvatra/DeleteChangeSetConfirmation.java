package talvatra;

/**
 * This runs once the delete is confirmed. It queues a task that clears the set's changelist from
 * its files and then removes the set.
 */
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
		// The working copy serves as both the state and the callback, so it is told when the task
		// finishes.
		command.context.getRunnableQueue().submit(new MoveToChangeSetTask(command.context.getRevision(), taskContext, workingCopy, changeSet.getChangeSet(), workingCopy.getChangeSetManager(), workingCopy));
	}

}
