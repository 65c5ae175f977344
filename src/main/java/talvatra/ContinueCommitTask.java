/*
 * Task given to the missing-bug-ID question: when it runs, it stores the prepared message on the
 * entry and resumes the commit chain through applyMessage.
 */
package talvatra;

class ContinueCommitTask extends BackgroundTask {
	final String message;
	final CompareResultModel entry;
	final Runnable runnable;
	final CommitPanelController controller;

	ContinueCommitTask(CommitPanelController controller, String message, CompareResultModel entry, Runnable runnable) {
		super();
		this.controller = controller;
		this.message = message;
		this.entry = entry;
		this.runnable = runnable;
	}

	@Override
	protected void run() {
		controller.applyMessage(message, entry, runnable);
	}
}
