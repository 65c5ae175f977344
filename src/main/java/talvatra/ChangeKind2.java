/*
 * Defines the six kinds of change a diff summary entry can have. Each kind has a key returned by
 * toString, a display label returned by getName, and a sort position used by compareTo. The of
 * method maps a Subversion DiffKind, plus a flag for property changes, to one of these constants.
 */
package talvatra;

import org.apache.subversion.javahl.DiffSummary.DiffKind;

class ChangeKind2 implements Comparable, Named2 {
	public static final ChangeKind2 ADDED = new ChangeKind2("added", "Added", 0);
	public static final ChangeKind2 REMOVED = new ChangeKind2("removed", "Removed", 1);
	public static final ChangeKind2 MODIFIED_SELECTED = new ChangeKind2("modified",
			ColumnTitles.modifiedContentAndPropsText(), 2);
	public static final ChangeKind2 MODIFIED = new ChangeKind2("modified", "Modified", 3);
	/**
	 * This constant shares the key "modified" with MODIFIED_SELECTED, so toString returns the same
	 * text for both and only getName tells them apart.
	 */
	public static final ChangeKind2 UNCHANGED_SELECTED = new ChangeKind2("modified",
			ColumnTitles.modifiedPropsOnlyText(), 4);
	public static final ChangeKind2 UNCHANGED = new ChangeKind2("unchanged", "Unchanged", 5);
	private final String key;
	private final String label;
	private final int order;

	/**
	 * Modified entries, and later normal ones, split on propertyMod into the SELECTED constant or
	 * the plain one. Added and deleted entries ignore the flag.
	 */
	public static ChangeKind2 of(final DiffKind kind, final boolean propertyMod) {
		if (kind == DiffKind.modified) {
			if (propertyMod) {
				return MODIFIED_SELECTED;
			} 
			return MODIFIED;
		} 
			if (kind == DiffKind.added) {
				return ADDED;
			} 
				if (kind == DiffKind.deleted) {
					return REMOVED;
				} 
					// Any kind that is not modified, added or deleted must be normal. Anything
					// else fails this check before a constant is returned.
					Preconditions.check(kind == DiffKind.normal);

					if (propertyMod) {
						return UNCHANGED_SELECTED;
					}

					return UNCHANGED;

	}

	private ChangeKind2(final String key, final String label, final int order) {
		this.key = key;
		this.label = label;
		this.order = order;
	}

	@Override
	public String getName() {
		return this.label;
	}

	@Override
	public int compareTo(final Object o) {
		// Orders by the fixed position, so ADDED (0) sorts before REMOVED (1), and UNCHANGED (5)
		// sorts last. An argument that is not a ChangeKind2 fails the cast with
		// ClassCastException.
		return Comparisons.compare(this.order, ((ChangeKind2) o).order);
	}

	@Override
	public String toString() {
		return this.key;
	}
}
