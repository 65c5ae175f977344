package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives what a status scan finds, item by item; as a status handler it takes the walk's callbacks under its own names. */
public interface ScanCallback extends StatusHandler {

    /** An item that the scan found with its status. */
    void onAdded(RemoteStatus2 status);

    /** The local status of a directory the scan went through. */
    void onModified(LocalStatus status);

    /** A path that is gone. */
    void onDeleted(RepoPath path);

    /** A path the scan passed over without a status. */
    void onSkipped(@NotNull RepoPath path);

    /**
     * These defaults route the handler callbacks to the scan names: onStatus to onAdded,
     * onStatusDir to onModified, onPath to onSkipped, and onPathRemoved to onDeleted. Overriding
     * one of them bypasses its scan method.
     */
    @Override
    default void onStatus(RemoteStatus2 status) {
        onAdded(status);
    }

    @Override
    default void onStatusDir(LocalStatus status) {
        onModified(status);
    }

    @Override
    default void onPath(RepoPath path) {
        onSkipped(path);
    }

    @Override
    default void onPathRemoved(@NotNull RepoPath reposPath) {
        onDeleted(reposPath);
    }
}
