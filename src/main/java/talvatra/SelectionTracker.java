/*
 * Selects a node near the first leaf of a tree view when notified, and remembers that node so the
 * same target is not selected again on later notifications.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class SelectionTracker implements SelectionListener {
	/**
	 * Last node this tracker selected; compared with equals on each notification.
	 */
	private TreeNode lastSelected;

	@Override
	public void onSelected(@NotNull TreeView item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			TreeNode node = (TreeNode) item.getRoot();
			// A null or childless root leaves the selection unchanged.
			if (node != null && node.hasChildren()) {
				// walk down to the first leaf, then select the node above it (above its change list for change items)
				TreeNode first = resolveFirstChild(node);
				// For root, group, list, item, the first leaf is the item; this step moves to the
				// list and the next one to the group, which is selected.
				if (first.getData() instanceof ChangeItem) {
					first = resolveTarget((RootNode) first);
				}

				TreeNode target = resolveTarget((RootNode) first);
				// An equal target leaves the selection untouched, even if the user has since
				// selected another node.
				if (this.lastSelected == null || !this.lastSelected.equals(target)) {
					if (first.getParent() != null) {
						item.select(target, true);
						this.lastSelected = target;
					}

				}
			}
		}
	}

	/**
	 * Follows the first child down each level until it reaches a node with no children; recursion
	 * depth equals tree depth.
	 */
	@NotNull
	private static TreeNode resolveFirstChild(@NotNull TreeNode node) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			if (node.hasChildren()) {
				TreeNode child = resolveFirstChild((TreeNode) node.getChildren().get(0));
				if (child == null) {
					throw new IllegalStateException(String.format("@NotNull method must not return null"));
				}

				node = child;
			}

			if (node == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return node;
			}
		}
	}

	/**
	 * Returns the node's parent after passing it through Preconditions.notNull.
	 */
	@NotNull
	private static TreeNode resolveTarget(@NotNull RootNode node) {
		TreeNode parent = (TreeNode) Preconditions.notNull((TreeNode) node.getParent());

		if (parent == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		} else {
			return parent;
		}
	}
}
