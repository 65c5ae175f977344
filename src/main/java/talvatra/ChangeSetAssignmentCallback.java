/*
 * Turns the assignment dialog's outcome into a ChangeSetSaver submitted to the owner's runnable
 * queue. It passes the chosen snapshot, or null when the dialog returned none, together with the
 * paths and manager captured when the dialog was opened.
 */
package talvatra;

import java.util.Set;

class ChangeSetAssignmentCallback extends BackgroundTask {

	final AssignmentDialog assignment;
	final Set paths;
	final ProjectState workingCopy;
	final ChangeSetManager changeSetManager;
	final ChangeSetAssignment owner;

	ChangeSetAssignmentCallback(ChangeSetAssignment changesetassignment, AssignmentDialog assignmentdialog, Set set, ProjectState workingcopystate, ChangeSetManager changesetmanager) {
		super();
		owner = changesetassignment;
		assignment = assignmentdialog;
		paths = set;
		workingCopy = workingcopystate;
		changeSetManager = changesetmanager;

	}

	@Override
	protected void run() {
		// getResult is read when run is invoked. Both branches submit the same kind of saver and
		// differ only in the snapshot passed.
		ChangeSetSnapshot changesetsnapshot = assignment.getResult();
		if (changesetsnapshot != null) {
			Preconditions.check(paths.size() > 0);
			owner.context.getRunnableQueue().submit(new ChangeSetSaver(workingCopy, owner.context.getRevision(), owner.context.getDialogDisplayer(), paths, changesetsnapshot, changeSetManager, new ChangeSetFilter()));
		} else {
			Preconditions.check(paths.size() > 0);
			Preconditions.checkNotNull(changeSetManager);
			owner.context.getRunnableQueue().submit(new ChangeSetSaver(workingCopy, owner.context.getRevision(), owner.context.getDialogDisplayer(), paths, null, changeSetManager, new ChangeSetFilter()));
		}
	}

}
