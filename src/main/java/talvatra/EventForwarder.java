/*
 * SWT listener that, on whatever event it is registered for, detaches the given observer from the
 * given observable model so it receives no further changes.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EventForwarder implements Listener {
	final ObservableModel handler;
	final ChangeObserver listener;
	final RevisionPanel2 owner;

	EventForwarder(RevisionPanel2 owner, ObservableModel handler, ChangeObserver listener) {
		this.owner = owner;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void handleEvent(Event event) {
		this.handler.removeObserver(this.listener);
	}
}
