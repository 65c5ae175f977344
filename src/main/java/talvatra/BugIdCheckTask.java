/*
 * Continuation handed to the blank-message question in checkMessage: when it runs, it resumes the
 * commit chain with the bug-ID check, and cancelling it cancels the panel's progress.
 */
package talvatra;

class BugIdCheckTask extends BackgroundTask {
	final CompareResultModel entry;
	final CompareView view;
	final DialogDisplayer dialogs;
	final Runnable runnable;
	final CommitFilesPanel panel;
	final CommitPanelController controller;

	BugIdCheckTask(CommitPanelController controller, CompareResultModel entry, CompareView view, DialogDisplayer dialogs, Runnable runnable, CommitFilesPanel panel) {
		super();
		this.controller = controller;
		this.entry = entry;
		this.view = view;
		this.dialogs = dialogs;
		this.runnable = runnable;
		this.panel = panel;
	}

	@Override
	protected void run() {
		// Passes an empty string rather than the entry's blank message, so any bug-ID text is
		// joined to empty text.
		controller.checkBugIds("", entry, view, dialogs, runnable, panel);
	}

	@Override
	protected void cancel() {
		panel.getProgress().cancel();
	}
}
