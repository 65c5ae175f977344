/*
 * Collapses a StyledText's selection to offset 0 on each event; LogDetailsPanel registers it for
 * focus-out (event type 16).
 */
package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SelectionResetListener implements Listener {
	final StyledText text;

	SelectionResetListener(StyledText aText) {
		this.text = aText;
	}

	@Override
	public void handleEvent(Event event) {
		this.text.setSelection(0);
	}
}
