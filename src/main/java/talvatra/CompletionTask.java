/*
 * Wraps a continuation as a BackgroundTask so askConfirmation's dialog can resume the commit
 * chain.
 */
package talvatra;

class CompletionTask extends BackgroundTask {
	final Runnable runnable;
	final CommitPanelController controller;

	CompletionTask(CommitPanelController controller, Runnable runnable) {
		super();
		this.controller = controller;
		this.runnable = runnable;
	}

	@Override
	protected void run() {
		runnable.run();
	}
}
