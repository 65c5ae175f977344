/*
 * Background step of the JIRA commit check: it asks the handler's resolver to confirm access and
 * offers to commit anyway if accessing JIRA fails. A refusal throws CancelException to stop the
 * task; otherwise the returned callback shows the resolve dialog on the event thread.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ResolveTaskRunnable implements CommitTask {
	final Runnable callback;
	final JiraCommitHandler handler;

	ResolveTaskRunnable(JiraCommitHandler handler, Runnable callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	@Nullable
	public EdtAction run(@NotNull ProgressScope scope, @NotNull CancelToken control) {
		if (!handler.resolveDialog.confirm(scope, handler.uiContext, "Accessing JIRA has failed - commit anyway?", "Commit")) {
			throw sneakyThrow(new CancelException());
		} else {
			return new ResolveEdtCallback(this);
		}
	}

	// Throws the cancellation exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
