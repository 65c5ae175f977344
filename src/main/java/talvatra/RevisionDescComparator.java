/*
 * Orders change lists by revision in reversed Comparisons.compare order; RevisionCache2 sorts each
 * source's list with it.
 */
package talvatra;

import java.util.Comparator;

class RevisionDescComparator implements Comparator {
	final RevisionCache2 cache;

	RevisionDescComparator(RevisionCache2 cache) {
		this.cache = cache;
	}

	public int compareRevisionsDesc(ChangeList first, ChangeList second) {
		return -Comparisons.compare(first.getRevision(), second.getRevision());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareRevisionsDesc((ChangeList) o1, (ChangeList) o2);
	}
}
