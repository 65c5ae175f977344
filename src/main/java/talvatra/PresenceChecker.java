package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Scans paths added to a working-copy model, with their remote states as for any added path, and
 * checks that they are there: the flag is set when an item below the checked root is missing from
 * the working copy (missing, inaccessible, a phantom or obstructed).
 */
final class PresenceChecker implements RemoteStateFactory {

    @NotNull
    private final RepoPath rootPath;
    @NotNull
    private final Flag missing;
    @NotNull
    private final RemoteStateFactory remoteStates;

    /**
     * @param rootPath the root of the checked paths
     * @param clients  the clients the remote states are queried with
     * @param missing  set once an item below the root is found missing
     * @param cancel   stops the remote query
     */
    PresenceChecker(@NotNull RepoPath rootPath, @NotNull ClientContext clients, @NotNull Flag missing, @NotNull AuthCredentials2 cancel) {
        this.rootPath = rootPath;
        this.missing = missing;
        // Each checker gets its own new RenderCache.
        this.remoteStates = new RemoteStateFactoryImpl(rootPath, clients, new RenderCache(), cancel);
    }

    @Override
    @NotNull
    public RemoteStateProcessor createScanner(RepoPath path, WorkingCopyModel model, List commands, ProgressScope report, boolean scanThisRoot) throws RemoteStateException {
        // Every call except collectChanges goes to the delegate unchanged; only collected changes
        // are checked.
        final RemoteStateProcessor delegate = remoteStates.createScanner(path, model, commands, report, scanThisRoot);
        return new RemoteStateProcessor() {
            @Override
            public void close() {
                delegate.close();
            }

            @Override
            public boolean acceptsPath(File dirPath, RepoPath canonicalPath, SyncContext context) {
                return delegate.acceptsPath(dirPath, canonicalPath, context);
            }

            @Override
            public RevisionSet assignStates(RevisionSet changeList, PathNode rootState, WorkingCopyAccessor accessor, ChangeScanner scanner,
                                            ChangeSink sink, ChangeRecorder recorder, SyncContext syncContext) throws RemoteStateException {
                return delegate.assignStates(changeList, rootState, accessor, scanner, sink, recorder, syncContext);
            }

            @Override
            public ChangeResult collectChanges(ChangeRequest request) {
                ChangeResult result = delegate.collectChanges(request);
                // Checked after the delegate returns, so the whole result is seen; the result
                // itself is passed on unaltered.
                check(result);
                return result;
            }

            @Override
            public boolean isIgnored(PathNode state) {
                return delegate.isIgnored(state);
            }

            @Override
            public boolean matchesFilter(PathNode state) {
                return delegate.matchesFilter(state);
            }

            @Override
            public void notifyState(PathNode state) throws RemoteStateException {
                delegate.notifyState(state);
            }

            @Override
            public void finish() {
                delegate.finish();
            }

            @Override
            public boolean isDone() {
                return delegate.isDone();
            }
        };
    }

    /** The failed scan is forgotten by the remote states as well. */
    @Override
    public void onFileVisited(File target, RepoPath canonicalPath, SyncContext context) {
        remoteStates.onFileVisited(target, canonicalPath, context);
    }

    /** Sets the flag when the directory or one of its files below the root is missing. */
    private void check(@NotNull ChangeResult result) {
        PathNode node = result.getNode();
        // The node is tested as well as its entries; a missing node outside the root is ignored.
        if (rootPath.isAncestorOf(node.getPath()) && node.getStatus() == DirState.MISSING) {
            // The flag is only ever set here, never cleared, so one missing item anywhere in the
            // scan is enough.
            missing.set();
        }
        for (Iterator it = result.getEntries().iterator(); it.hasNext(); ) {
            Entry entry = (Entry) it.next();
            if (!rootPath.isAncestorOf(entry.getPath())) {
                continue;
            }
            Sets status = entry.getStatus();
            // Only these four statuses count as missing; any other status leaves the flag as it
            // is.
            if (status == Sets.MISSING || status == Sets.INACCESSIBLE || status == Sets.PHANTOM || status == Sets.OBSTRUCTED) {
                missing.set();
            }
        }
    }
}
