/*
 * Orders committable items so that missing and smart-move items come after all the others; within
 * each group, items are ordered by path location.
 */
package talvatra;

import java.util.Comparator;

public final class CommittableComparator implements Comparator {
    private static final LocationComparator pathComparator = LocationComparator.INSTANCE;

    /**
     * Example: an ordinary item against a MissingItem gives -1 whatever their paths are; two
     * ordinary items, or two missing ones, fall through to the location comparison.
     */
    public int compareItems(CommittableItem item1, CommittableItem item2) {
        // Missing and smart-move items sort after all other items.
        if (!(item1 instanceof MissingItem) && !(item1 instanceof SmartMoveItem)) {
            if (item2 instanceof MissingItem || item2 instanceof SmartMoveItem) {
                return -1;
            }
        } else if (!(item2 instanceof MissingItem) && !(item2 instanceof SmartMoveItem)) {
            return 1;
        }

        WorkingPath path1 = item1.getPath();
        WorkingPath path2 = item2.getPath();

        return pathComparator.compareLocations(path1.getLocation(), path2.getLocation());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The casts are unchecked, so any other element type throws ClassCastException.
        return compareItems((CommittableItem) o1, (CommittableItem) o2);
    }
}
