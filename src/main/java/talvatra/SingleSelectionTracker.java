/*
 * Runs the inherited auto-selection only when the tree's root has exactly one child, for example a
 * single top-level group; otherwise nothing is selected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class SingleSelectionTracker extends SelectionTracker {
	@Override
	public void onSelected(@NotNull TreeView view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			TreeNode root = (TreeNode) view.getRoot();
			if (root != null && root.getChildCount() == 1) {
				super.onSelected(view);
			}

		}
	}
}
