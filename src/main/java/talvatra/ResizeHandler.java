/*
 * Recomputes the details panel's scroll minimum size whenever its scroller is resized, so the
 * content rewraps to the new width.
 */
package talvatra;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeHandler extends ControlAdapter {
	final LogDetailsPanel owner;

	ResizeHandler(LogDetailsPanel owner) {
		this.owner = owner;
	}

	public void controlResized(ControlEvent event) {
		this.owner.updateMinSize();
	}
}
