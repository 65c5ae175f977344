/*
 * Orders change items so that pinned ones come first, and within the pinned and the unpinned run
 * sorts them by path, compared as Comparable values.
 */
package talvatra;

import java.util.Comparator;

final class GroupComparator implements Comparator {

    public int compareGroups(ChangeItem a, ChangeItem b) {
        if (a.isPinned()) {
            if (!b.isPinned()) {
                return -1;
            }
        } else if (b.isPinned()) {
            return 1;
        }

        return Comparisons.compare((Comparable) a.getPath().getPath(), (Comparable) b.getPath().getPath());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareGroups((ChangeItem) o1, (ChangeItem) o2);
    }

}
