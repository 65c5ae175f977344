/*
 * Orders status entries by path alone, using PathComparator7. The raw compare casts both
 * arguments, so anything other than a StatusEntry2 throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public final class StatusEntryComparator implements Comparator {
    private final PathComparator7 pathComparator;

    public StatusEntryComparator() {
        this.pathComparator = new PathComparator7();
    }

    public int compareEntries(StatusEntry2 e1, StatusEntry2 e2) {
        return pathComparator.compare(e1.getPath(), e2.getPath());
    }

    public int compare(Object o, Object o1) {
        return compareEntries((StatusEntry2) o, (StatusEntry2) o1);
    }
}
