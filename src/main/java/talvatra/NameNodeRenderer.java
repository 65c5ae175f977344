/*
 * Column whose label for each change list row is the name of the list's log source; styling comes
 * from TableColumn.populate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class NameNodeRenderer extends TableColumn {
	public NameNodeRenderer(@NotNull TableContext context) {
		super(context);
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
	}

	/**
	 * Throws IllegalStateException rather than returning null when the source has no name; a null
	 * source fails earlier with NullPointerException.
	 */
	@Override
	@NotNull
	protected String getText(@NotNull ChangeList changeList) {
		if (changeList == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			String name = changeList.getSource().getName();
			if (name == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return name;
			}
		}
	}

	/**
	 * Adds only argument checks; the label itself is produced by TableColumn.populate, which calls
	 * getText.
	 */
	@Override
	public void populate(@NotNull TreeNode node, @NotNull CellContext cell, @NotNull ProgressSink2 output) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (cell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (output == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			super.populate(node, cell, output);
		}
	}

	/**
	 * Delegates to TableColumn.getCell, which returns null for every valid node and cell.
	 */
	@Override
	public CellValue getCell(@NotNull TreeNode node, @NotNull CellContext cell) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (cell == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			return super.getCell(node, cell);
		}
	}
}
