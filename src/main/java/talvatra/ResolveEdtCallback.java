/*
 * Runs on the event thread after the confirm step and shows the resolve dialog, passing the commit
 * runnable as its callback.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ResolveEdtCallback implements EdtAction {
	final ResolveTaskRunnable task;

	ResolveEdtCallback(ResolveTaskRunnable task) {
		this.task = task;
	}

	@Override
	public void runInEdt(@NotNull DialogDisplayer parentWindow) {
		task.handler.resolveDialog.showDialog(task.callback, task.handler.viewSettings, parentWindow);
	}
}
