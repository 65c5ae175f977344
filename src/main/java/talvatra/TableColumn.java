/*
 * Base for non-expandable tree-table columns that render one text label per change list row.
 * renderNode and getNodeInfo are the Column entry points; they cast the node to TreeNode and
 * delegate to populate and getCell, which subclasses may override. populate styles the label from
 * the row's status and enabled state in the shared TableContext, then appends the text from
 * getText.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

abstract class TableColumn extends Column {
	/**
	 * Supplies status and enabled state for each change list; set once and never null.
	 */
	protected final TableContext context;

	/**
	 * Label for one change list; must not be null.
	 */
	@NotNull
	protected abstract String getText(@NotNull ChangeList changeList);

	protected TableColumn(@NotNull TableContext context) {
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.context = context;
		}
	}

	/**
	 * Returns null for every valid node; no per-cell value is provided at this level.
	 */
	public CellValue getCell(@NotNull TreeNode node, @NotNull CellContext cell) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (cell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			return null;
		}
	}

	public void populate(@NotNull TreeNode node, @NotNull CellContext cell, @NotNull ProgressSink2 output) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (cell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (output == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			// Only the rows of change lists get a label here; other rows, such as their changed paths, get none.
			if (!(node.getData() instanceof ChangeList)) {
				return;
			}
			ChangeList changeList = (ChangeList) node.getData();

			// The ACTIVE check comes first, so an active row that is also disabled is still
			// highlighted; only non-active disabled rows get DISABLED, and the rest keep the
			// default style.
			if (this.context.getStatus(changeList) == NodeStatus2.ACTIVE) {
				output.setStyle(MessageType.HIGHLIGHT);
			} else if (!this.context.isEnabled(changeList)) {
				output.setStyle(MessageType.DISABLED);
			}

			output.append(this.getText(changeList));
		}
	}

	/**
	 * Every column of this kind reports false.
	 */
	@Override
	public boolean isExpandable() {
		return false;
	}

	/**
	 * A RootNode that is not a TreeNode fails the cast with ClassCastException.
	 */
	@Override
	public void renderNode(@NotNull RootNode node, @NotNull CellContext cell, @NotNull ProgressSink2 output) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (cell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (output == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			this.populate((TreeNode) node, cell, output);
		}
	}

	@Override
	public CellValue getNodeInfo(@NotNull RootNode node, @NotNull CellContext cell) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (cell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			return this.getCell((TreeNode) node, cell);
		}
	}
}
