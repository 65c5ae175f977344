/*
 * Resumes the commit chain after an entry's path names pass or are accepted: it runs the message
 * and bug-ID checks, then applies the entry through ValidationFollowUp. It carries the whole
 * commitNext state, the shared iterator and key set included, so the next entry continues where
 * this one stopped.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

class ValidationContinuation implements Runnable {
	final CompareResultModel entry;
	final DialogDisplayer dialogs;
	final Set keys;
	final FileGroup group;
	final Iterator iterator;
	final ActionRequest request;
	final Runnable onDone;
	final CommitPanelController controller;

	ValidationContinuation(CommitPanelController controller, CompareResultModel entry, DialogDisplayer dialogs, Set set, FileGroup group, Iterator iterator, ActionRequest request, Runnable runnable) {
		this.controller = controller;
		this.entry = entry;
		this.dialogs = dialogs;
		this.keys = set;
		this.group = group;
		this.iterator = iterator;
		this.request = request;
		this.onDone = runnable;
	}

	@Override
	public void run() {
		// activeView is read when this runs, not when it was built.
		controller.checkMessage(entry, controller.settings, controller.activeView, dialogs, new ValidationFollowUp(this));
	}
}
