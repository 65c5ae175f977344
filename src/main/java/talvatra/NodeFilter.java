/*
 * Tree item filter that accepts every node except those holding a change list.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class NodeFilter implements ItemFilter {
	final RevisionPanel2 owner;

	NodeFilter(RevisionPanel2 owner) {
		this.owner = owner;
	}

	public boolean isSelectable(@NotNull TreeNode node) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			return !(node.getValue() instanceof ChangeList);
		}
	}

	/**
	 * Items must be TreeNode instances; any other type throws ClassCastException.
	 */
	@Override
	public boolean accept(@NotNull Object item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			return this.isSelectable((TreeNode) item);
		}
	}
}
