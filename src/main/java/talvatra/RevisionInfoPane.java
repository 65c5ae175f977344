/*
 * Shows a LogDetailsPanel for the selected revision in a layout pane. createContent builds the
 * panel in a details-style pane frame, gives it a DefaultHeaderData header, and installs the frame
 * subclass's selection listener for that panel on the panel host. The pane needs no tree keys, so
 * getRequiredKeys returns an empty set.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class RevisionInfoPane extends PaneItemBase {
	final AbstractLogFrame frame;

	RevisionInfoPane(AbstractLogFrame frame, String id, String title, ItemKindSource kinds) {
		super(id, title, kinds);
		this.frame = frame;
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			PaneBuilder builder = PaneBuilder.forDetails(parent);
			LogDetailsPanel panel = new LogDetailsPanel(builder.getContentArea());
			panel.setHeader(new DefaultHeaderData());
			this.frame.panelHost.setSelectionListener(this.frame.createSelectionListener(panel));
			Composite root = builder.getRoot();
			if(root == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return root;
			}
		}
	}

	@Override
	protected Set getRequiredKeys() {
		return Collections.emptySet();
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
