/*
 * Reloads the log tree starting at a revision: it refreshes the log cache, resolves the end
 * revision, loads entries from the start revision into a collector, merges them with the selected
 * nodes and hands the sorted result to the model on the UI thread. The model is held in batch mode
 * for the whole reload and the client taken from the repository is disposed when it ends, also on
 * failure. Both early returns publish an empty list, so any call that returns normally replaces
 * the model's entries.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class LogEntriesLoader {

    private final WorkingCopyHolder repository;
    private final LogCacheMode mode;
    private final NodeEntry context;
    private final HistoryCache filterSpec;
    private final LogTreeModel model;
    private final Frame uiProvider;

    public LogEntriesLoader(@NotNull final NodeEntry context,
                            @NotNull final WorkingCopyHolder repository,
                            @NotNull final LogCacheMode mode,
                            final HistoryCache filterSpec,
                            @NotNull final LogTreeModel model,
                            @NotNull final Frame uiProvider) {
        this.context = context;
        this.repository = repository;
        this.mode = mode;
        this.filterSpec = filterSpec;
        this.model = model;
        this.uiProvider = uiProvider;
    }

    public void reload(final long revision,
                       final RevisionResolver resolver,
                       final ProgressScope scope,
                       final CancelToken cancel,
                       final DialogDisplayer displayer,
                       final List selected) {

        // Obtained before the try block so that the finally clause can dispose of it whatever the
        // outcome.
        final ClientContext client = repository.getItemRevision().getClient();
        model.beginBatch();
        try {

            cancel.setRunning(true);

            // Load the entries
            final HistoryCache filter = filterSpec;
            // A CACHE_UPDATE mode is passed to updateCache as CACHE_AS_IS; every other mode is
            // passed unchanged.
            final LogCacheMode cacheMode = this.mode == LogCacheMode.CACHE_UPDATE
                    ? LogCacheMode.CACHE_AS_IS
                    : this.mode;
            final RepoInfo info = context.getRepoInfo();
            final LogCache result = LogLoadTask.updateCache(info.getRoot(),
                    context.getTargetUrl(),
                    filter,
                    cacheMode,
                    client,
                    displayer,
                    scope,
                    AuthCredentials2.of(cancel));

            final SvnUrl url = result.resolveUrl(info.getRoot(), client);
            final RevisionNumber end = resolver.resolve(info.getRoot(),
                    result,
                    client,
                    LogStrings.getLocalizedTitle(),
                    displayer);
            // Without a resolved end revision there is no range, and the model is cleared by
            // publishing an empty list.
            final RevisionRange range = end != null ? RevisionRange.of(end.getNumber()) : null;
            if (range == null) {

                publish(Collections.emptyList());
                return;
            }

            // If the smaller of the start and end revisions lies above the cache's head revision
            // nothing is loaded; e.g. start 120, end 150 and head 100 gives 120 > 100 and an empty
            // list.
            if (Math.min(revision, range.getEnd()) > result.getHeadRevision(info.getRoot(), client)) {

                // No further entries
                publish(Collections.emptyList());
                return;
            }

            final CollectingLogHandler collector = new CollectingLogHandler(url);
            final RevisionRange start = RevisionRange.of(revision);
            result.load(info.getRoot(),
                    null,
                    RevisionRange.of(info.getHead()),
                    start,
                    range,
                    false,
                    true,
                    model.isFlattened(),
                    RevisionProgressListener.wrap(collector, scope),
                    false,
                    false,
                    client,
                    scope,
                    null,
                    cancel);

            // Merge new entries with old ones
            final Map map = new HashMap();
            // Keyed by revision number with selected nodes added first, so freshly loaded entries
            // with the same revision replace them while selected revisions that were not reloaded
            // are kept.
            for (Iterator iterator = selected.iterator(); iterator.hasNext(); ) {

                final RevisionNode node = (RevisionNode) iterator.next();
                map.put(new Long(node.getEntry().getRevision()), node.getEntry());
            }

            for (Iterator iterator = collector.getEntries().iterator(); iterator.hasNext(); ) {

                final LogEntry2 logEntry = (LogEntry2) iterator.next();
                map.put(new Long(logEntry.getRevision()), logEntry);
            }

            final List nodes = new ArrayList(map.values());
            Collections.sort(nodes, new RevisionComparator(true));

            publish(nodes);

        } finally {

            model.endBatch();
            client.dispose();
        }

    }

    private void publish(final List list) {
        // Builds trees from the merged list and replaces the model's entries on the display's
        // thread with no selected node, which setEntries requires since it asserts that thread.
        Environment.runOnEdt(() -> model.setEntries(RevisionTreeBuilder.buildTrees(list, context), null), uiProvider.getDisplay());
    }
}
