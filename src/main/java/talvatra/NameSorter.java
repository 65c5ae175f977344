/*
 * Provides a table column that shows each change entry's status label and sorts rows by comparing
 * the status objects. The generic getText and compareRows methods cast their rows to ChangeEntry
 * and delegate to the typed methods.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class NameSorter extends ColumnSorter {
	/**
	 * The column title is read from Resources once, when the class is first loaded.
	 */
	public static final String COLUMN_NAME = Resources.getModificationLabel();

	public NameSorter() {
		super(NameSorter.COLUMN_NAME);
	}

	public String getValue(@NotNull final ChangeEntry entry) {
		return entry.getState().getStatus().getLabel();
	}

	public int compareValues(@NotNull final ChangeEntry entry, @NotNull final ChangeEntry other, final boolean ascending) {
		// Comparisons.compareObjects compares the status objects themselves, not their labels.
		// applyOrder then adjusts the result for the requested direction.
		final int compare = Comparisons.compareObjects(entry.getState().getStatus(), other.getState().getStatus());
		return Comparisons.applyOrder(compare, ascending);
	}

	@Override
	public  String getText(@NotNull final Object o) {
		return this.getValue((ChangeEntry)o);
	}

	@Override
	public  int compareRows(@NotNull final Object o, @NotNull final Object o2, final boolean ascending) {
		return this.compareValues((ChangeEntry)o, (ChangeEntry)o2, ascending);
	}
}
