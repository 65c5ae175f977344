/*
 * Orders log node providers by the revision number of their entries; compare casts its raw
 * arguments, so any other type fails with a ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public final class LogNodeComparator implements Comparator {

    public int compareNodes(final LogNodeProvider n1, final LogNodeProvider n2) {
        return Comparisons.compare(n1.getRevision().getRevision(), n2.getRevision().getRevision());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareNodes((LogNodeProvider) o1, (LogNodeProvider) o2);
    }

}
