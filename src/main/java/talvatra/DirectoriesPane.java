/*
 * Hosts the browser model's directory tree in a layout pane. createContent builds a tree-style
 * pane frame and has the tree create its control inside that frame's content area. It reads
 * frame.browserModel, so the frame must have built the model first.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class DirectoriesPane extends PaneItemBase {
	final AbstractLogFrame frame;

	DirectoriesPane(AbstractLogFrame frame, String id, String title, ItemKindSource kinds) {
		super(id, title, kinds);
		this.frame = frame;
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			PaneBuilder builder = PaneBuilder.forTree(parent);
			this.frame.browserModel.getTree().createControl(true, new Point(180, 150), builder.getContentArea());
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
		// The tree's directory key is the only key this pane requires.
		return Collections.singleton(this.frame.browserModel.getTree().getDirectoryTreeKey());
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}
}
