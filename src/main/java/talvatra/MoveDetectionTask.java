/*
 * Finds likely moves within a selection. perform maps each selected location to its file state. It
 * then takes missing locations as move sources and unversioned ones as targets, hands both to
 * MoveFinder, and passes the resulting groups to the results handler. Folders are expanded by a
 * full-depth status scan only when includeUnversioned is set.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MoveDetectionTask implements PropertyQueryTask {
    /**
     * Holds SelectionItem elements; items whose isFile returns true are cast to Entry.
     */
    private final Set sources;
    private final boolean includeUnversioned;
    private final MoveResultsHandler resultHandler;
    private final TextReaderFactory readerFactory;
    private final boolean includeMissing;

    public MoveDetectionTask(
        Set sources,
        boolean includeUnversioned,
        MoveResultsHandler resultHandler,
        TextReaderFactory readerFactory,
        boolean includeMissing
    ) {
        this.sources = sources;
        this.includeUnversioned = includeUnversioned;
        this.resultHandler = resultHandler;
        this.readerFactory = readerFactory;
        this.includeMissing = includeMissing;
    }

    @Override
    public EdtAction perform(
        ClientContext context,
        ProgressScope scope,
        CancelToken monitor
    ) {
        // Stops before any status scan if the task is already cancelled.
        CancelException.checkCancelled(monitor, true);

        Map temp = buildSourceMap(context, monitor);
        // Only MISSING and UNVERSIONED entries matter; entries in any other state are dropped
        // here.
        Set srcPaths = PathCollector.collect(temp, FileState.MISSING);
        Set destPaths = PathCollector.collect(temp, FileState.UNVERSIONED);

        MoveFinder moveFinder = new MoveFinder(context, readerFactory);
        // The cancel token is wrapped for the analyzer, which checks it after each target.
        Set result = moveFinder.findMoves(srcPaths, destPaths, scope, AuthCredentials2.of(monitor));

        // The handler is called with an empty set too, so it can report that nothing was found.
        resultHandler.handleResults(result);
        return null;
    }

    private Map buildSourceMap(ClientContext context, CancelToken monitor) {
        Map result = new HashMap();

        Iterator it = sources.iterator();
        while (it.hasNext()) {
            SelectionItem selectionItem = (SelectionItem) it.next();

            if (selectionItem.isFile()) {
                Entry entry = (Entry) selectionItem;
                // A file keeps the state already recorded on its entry; no new status is read.
                result.put(entry.getLocation(), entry.getState());
            } else {
                if (!includeUnversioned) {
                    continue;
                }

                // Scans the folder at full depth and forwards includeMissing to the status reader.
                Map statuses = StatusReader.getStatuses(
                    selectionItem.getLocation(),
                    ChangeKind4.INFINITY,
                    includeMissing,
                    context,
                    monitor
                );

                Iterator it2 = statuses.keySet().iterator();
                while (it2.hasNext()) {
                    RepositoryLocation key = (RepositoryLocation) it2.next();
                    RemoteStatus2 remoteStatus = (RemoteStatus2) statuses.get(key);
                    // If a location is seen twice, the state put last wins.
                    result.put(key, FileState.fromStatus(remoteStatus));
                }
            }
        }

        return result;
    }
}
