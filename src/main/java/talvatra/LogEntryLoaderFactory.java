/*
 * Prepares opening a log dialog: from loaded nodes and a target revision it builds the revision
 * trees, finds the first tree whose root revision is at or below the target, and wraps it all in
 * an EntryLoadTask run on the event thread.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

public final class LogEntryLoaderFactory implements LogOperationFactory {

    private final RepositoryLocation repoSupplier;
    /**
     * Read by EntryLoadTask and passed on to the log dialog.
     */
    final boolean hideMerged;

    public LogEntryLoaderFactory(final boolean hideMerged, final RepositoryLocation repoSupplier) {
        this.repoSupplier = repoSupplier;
        this.hideMerged = hideMerged;
    }

    @Override
    public EdtAction createOperation(final List nodes, final NodeEntry context, final long targetRevision, final LogContext callback, final ClientContext client) {

        final MergeInfoSource cache = MergeInfoSource.of(repoSupplier, client);
        final List trees = RevisionTreeBuilder.buildTrees(nodes, context);
        final NodeHolder firstMatch = new NodeHolder();
        for (final Iterator iterator = trees.iterator(); iterator.hasNext(); ) {

            final RevisionNode node = (RevisionNode) iterator.next();
            // Trees are scanned in list order and the first hit wins; if no root qualifies, the
            // holder stays unset.
            if (node.getEntry().getRevision() <= targetRevision) {

                firstMatch.set(node);
                break;
            }
        }
        return new EntryLoadTask(this, context, trees, firstMatch, callback, cache);
    }
}
