/*
 * Defers each selected item to AbstractLogFrame.showSelection through Environment.runLater with
 * the given shell; onClear does nothing.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;

class UiSelectionListener implements SelectionListener2 {
	final Shell shell;
	final AbstractLogFrame frame;

	UiSelectionListener(AbstractLogFrame frame, Shell shell) {
		this.frame = frame;
		this.shell = shell;
	}

	@Override
	public void onSelect(final RevisionItem item) {
		Environment.runLater(() -> {
			this.frame.showSelection(item);
		}, this.shell);
	}

	@Override
	public void onClear() {
	}
}
