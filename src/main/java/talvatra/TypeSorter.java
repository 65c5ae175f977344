package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column for directory versus file, shown using the MODIFIED and UNCHANGED labels.
 */
final class TypeSorter extends ColumnSorter {
	public TypeSorter() {
		super(Resources.typeColumn());
	}

	public String getValue(@NotNull final ChangeEntry entry) {
		return entry.getItemRevision().isDirectory() ? ChangeKind2.MODIFIED.getLabel() : ChangeKind2.UNCHANGED.getLabel();
	}

	public int compareValues(@NotNull final ChangeEntry entry, @NotNull final ChangeEntry other, final boolean ascending) {
		// Compares the directory flags, so files (false) sort before directories (true) in
		// ascending order.
		final int compare = Comparisons.compareObjects(Boolean.valueOf(entry.getItemRevision().isDirectory()),
				Boolean.valueOf(other.getItemRevision().isDirectory()));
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
