/*
 * Sorts change lists newest first by timestamp, then by source, then in reversed revision order
 * within one source.
 */
package talvatra;

import java.util.Comparator;
import java.util.Objects;

class ChangeOrderComparator implements Comparator {
	private static final Comparator SOURCE_ORDER = new KeyComparator2();
	final RevisionCache2 cache;

	ChangeOrderComparator(RevisionCache2 cache) {
		this.cache = cache;
	}

	public int compareChanges(ChangeList o1, ChangeList o2) {
		int result = -Comparisons.compare(o1.getTimestamp(), o2.getTimestamp());
		if (result != 0) {
			return result;
		} else if (!Objects.equals(o1.getSource(), o2.getSource())) {
			return SOURCE_ORDER.compare(o1.getSource(), o2.getSource());
		} else {
			// Same source and timestamp: the revision order is reversed, as in
			// RevisionDescComparator.
			return -Comparisons.compare(o1.getRevision(), o2.getRevision());
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareChanges((ChangeList) o1, (ChangeList) o2);
	}
}
