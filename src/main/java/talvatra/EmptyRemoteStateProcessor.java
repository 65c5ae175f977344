package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/** A remote state processor for roots that need no remote query: it leaves every state as it is. */
class EmptyRemoteStateProcessor implements RemoteStateProcessor {
    @Override
    public void close() {
    }

    @Override
    public boolean acceptsPath(File dirPath, RepoPath canonicalPath, SyncContext context) {
        // Every path is taken, as there is no remote query to limit.
        return true;
    }

    @Override
    @Nullable
    public RevisionSet assignStates(RevisionSet changeList, PathNode rootState, WorkingCopyAccessor accessor, ChangeScanner scanner,
                                    ChangeSink sink, ChangeRecorder recorder, SyncContext syncContext) throws RemoteStateException {
        // The change list comes back as it was passed in.
        return changeList;
    }

    /** The request unchanged: its node, entries and subdirectories are the result. */
    @Override
    public ChangeResult collectChanges(ChangeRequest changeRequest) {
        return changeRequest;
    }

    @Override
    public boolean isIgnored(PathNode state) {
        // No state is ignored, and none matches a filter.
        return false;
    }

    @Override
    public boolean matchesFilter(PathNode state) {
        return false;
    }

    @Override
    public void notifyState(PathNode state) throws RemoteStateException {
    }

    @Override
    public void finish() {
    }

    /** Always done: there is nothing to process. */
    @Override
    public boolean isDone() {
        return true;
    }
}
