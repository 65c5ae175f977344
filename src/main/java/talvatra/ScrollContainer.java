/*
 * Reports a fixed preferred size for the scroller. A width given as SWT.DEFAULT (-1) becomes 200
 * and a height given as -1 becomes 100, while explicit hints are returned unchanged, so the
 * content's size never sets the scroller's preferred size.
 */
package talvatra;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class ScrollContainer extends ScrolledComposite {
	final LogDetailsPanel owner;

	ScrollContainer(LogDetailsPanel owner, Composite parent, int style) {
		super(parent, style);
		this.owner = owner;
	}

	@Override
	public Point computeSize(int widthHint, int heightHint, boolean changed) {
		if(widthHint == -1) {
			widthHint = 200;
		}

		if(heightHint == -1) {
			heightHint = 100;
		}

		return new Point(widthHint, heightHint);
	}
}
