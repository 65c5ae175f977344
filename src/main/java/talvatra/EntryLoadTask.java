/*
 * Carries the revision trees, first matching node and merge-info source prepared by the loader
 * factory over to the event thread, where it opens the log dialog with them.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class EntryLoadTask implements EdtAction {

    final NodeEntry context;
    final List entries;
    final NodeHolder firstMatch;
    final LogContext callback;
    final MergeInfoSource cache;
    final LogEntryLoaderFactory factory;

    EntryLoadTask(LogEntryLoaderFactory factory, NodeEntry context, List entries, NodeHolder firstMatch, LogContext callback, MergeInfoSource cache) {
        this.factory = factory;
        this.context = context;
        this.entries = entries;
        this.firstMatch = firstMatch;
        this.callback = callback;
        this.cache = cache;
    }

    /**
     * The hide-merged flag comes from the creating factory and the UI settings from the callback's
     * environment; the holder's node is cast, so it must be a revision node or null.
     */
    @Override
    public void runInEdt(@NotNull final DialogDisplayer displayer) {
        LogDialog.open(context, entries, (RevisionNode) firstMatch.get(), callback, factory.hideMerged, cache, callback.getEnvironment().getUiSettings());
    }
}
