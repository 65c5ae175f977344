package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column of whether an entry's properties changed, shown using the MODIFIED and UNCHANGED labels.
 */
final class TypeSorter extends ColumnSorter {
	public TypeSorter() {
		super(Localizer.localize("Properties"));
	}

	public String getValue(@NotNull final ChangeEntry entry) {
		return entry.getState().arePropsChanged() ? ChangeKind2.MODIFIED.getLabel() : ChangeKind2.UNCHANGED.getLabel();
	}

	public int compareValues(@NotNull final ChangeEntry entry, @NotNull final ChangeEntry other, final boolean ascending) {
		// Compares the property flags, so unchanged (false) sorts before changed (true) in
		// ascending order.
		final int compare = Comparisons.compareObjects(Boolean.valueOf(entry.getState().arePropsChanged()),
				Boolean.valueOf(other.getState().arePropsChanged()));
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
