/*
 * Background task that turns the page's saved request and output file into a DiffToFileTask and
 * runs it through TaskExecutor in the action's page context.
 */
package talvatra;

class CreatePatchJob extends BackgroundTask {
	final CreatePatchPage page;
	final CreatePatchAction action;

	CreatePatchJob(CreatePatchAction action, CreatePatchPage page) {
		super();
		this.action = action;
		this.page = page;
	}

	@Override
	protected void run() {
		// Both getters return null until the page's save() has run, so this must run after it.
		final DiffToFileTask task = new DiffToFileTask(this.page.getRequest(),
				this.page.getOutputFile());
		TaskExecutor.execute(this.action.pageContext, task);
	}
}
