/*
 * Exposes the log entry behind a tree node, used by the revision comparator and the date column.
 */
package talvatra;

public interface LogNodeProvider {
    public LogEntry2 getRevision();
}
