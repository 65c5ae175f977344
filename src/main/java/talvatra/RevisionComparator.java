/*
 * Orders LogEntry2 objects by revision number. It passes the ascending comparison and the
 * descending flag to Comparisons.invertIf, and the cast fails for other object types.
 */
package talvatra;

import java.util.Comparator;

public final class RevisionComparator implements Comparator {
    private final boolean descending;

    public RevisionComparator(boolean descending) {
        this.descending = descending;
    }

    public int compareRevisions(LogEntry2 a, LogEntry2 b) {
        return Comparisons.invertIf(Comparisons.compare(a.getRevision(), b.getRevision()), this.descending);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareRevisions((LogEntry2) o1, (LogEntry2) o2);
    }
}
