package talvatra;

import org.jetbrains.annotations.NotNull;

/** A status handler that gets the entries of a status walk as entries and local statuses, and ignores the paths. */
public abstract class StatusListenerBase implements StatusHandler {

    /** An entry of the walk. */
    public abstract void onEntry(RemoteStatus2 entry);

    /** The local status of a directory of the walk. */
    public abstract void onStatus(LocalStatus status);

    /**
     * File statuses arrive as entries.
     */
    @Override
    public void onStatus(RemoteStatus2 status) {
        onEntry(status);
    }

    /**
     * Directory statuses go to the LocalStatus overload of onStatus, not to onEntry.
     */
    @Override
    public void onStatusDir(LocalStatus status) {
        onStatus(status);
    }

    /**
     * Path notices are dropped.
     */
    @Override
    public void onPath(RepoPath path) {
    }

    @Override
    public void onPathRemoved(@NotNull RepoPath reposPath) {
    }
}
