/*
 * Sorts Revision2 values by revision number and breaks ties by path through PathComparator8;
 * INSTANCE is the only instance.
 */
package talvatra;

import java.util.Comparator;

public class RevisionOrder implements Comparator {

    public static final Comparator INSTANCE = new RevisionOrder();

    private RevisionOrder() {
    }

    public int comparePathRevisions(Revision2 a, Revision2 b) {
        int result = Comparisons.compare(a.getRevision(), b.getRevision());
        if (result != 0) {
            return result;
        }
        return PathComparator8.INSTANCE.compare(a.getPath(), b.getPath());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not a Revision2 throws ClassCastException.
        return comparePathRevisions((Revision2) o1, (Revision2) o2);
    }

}
