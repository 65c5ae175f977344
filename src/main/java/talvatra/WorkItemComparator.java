/*
 * Sorts work items by path string, then revision, then whether the item is a PathNode; each step
 * is reached only when the earlier ones tie.
 */
package talvatra;

import java.util.Comparator;

/** Orders work items by path, then revision, with directory nodes before entries of the same path. */
final class WorkItemComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        WorkItem item1 = (WorkItem) o1;
        WorkItem item2 = (WorkItem) o2;
        int result = item1.getLocation().getPathString().compareTo(item2.getLocation().getPathString());
        if (result != 0) {
            return result;
        }
        Long revision1 = item1.getRevision();
        Long revision2 = item2.getRevision();
        // An item without a revision sorts before one with a revision, and two items without one
        // tie at this step.
        if (revision1 == null || revision2 == null) {
            result = revision1 == null ? (revision2 == null ? 0 : -1) : 1;
        } else {
            result = revision1.compareTo(revision2);
        }
        if (result != 0) {
            return result;
        }
        // The arguments are swapped so that a PathNode comes first: if item1 is a PathNode and
        // item2 is not, compare(false, true) gives -1.
        return Boolean.compare(item2 instanceof PathNode, item1 instanceof PathNode);
    }
}
