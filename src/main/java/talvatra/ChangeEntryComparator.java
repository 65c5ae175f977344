/*
 * Orders commit entries by their lowest revision and then by location key, for the sort in
 * setEntries. The raw Comparator casts both arguments, so only CompareResultModel values may be
 * compared.
 */
package talvatra;

import java.util.Comparator;

class ChangeEntryComparator implements Comparator {
	final CommitPanelController controller;

	ChangeEntryComparator(CommitPanelController controller) {
		this.controller = controller;
	}

	public int compareEntries(CompareResultModel first, CompareResultModel second) {
		int revisionCompare = Comparisons.compareRevisions(first.getMinRevision(), second.getMinRevision());
		if (revisionCompare != 0) {
			return revisionCompare;
		}

		return LocationComparator.INSTANCE.compareLocations(first.getKey(), second.getKey());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareEntries((CompareResultModel) o1, (CompareResultModel) o2);
	}
}
