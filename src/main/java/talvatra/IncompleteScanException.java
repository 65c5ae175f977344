/*
 * Exception that carries a partial scan result: it copies the given changes into its own
 * RevisionSet and keeps the queue set as its paths, which getPaths returns read-only.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

class IncompleteScanException extends Exception {
    private final RevisionSet changes = new RevisionSet();
    private final Set paths;

    public IncompleteScanException(final String message, final Set changes, final Set queue) {
        super(message);

        paths = queue;

        this.changes.addAll(changes);
    }

    public RevisionSet getChanges() {
        return changes;
    }

    public Set getPaths() {
        return Collections.unmodifiableSet(paths);
    }
}
