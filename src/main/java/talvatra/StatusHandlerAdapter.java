package talvatra;

import org.jetbrains.annotations.NotNull;

/** A status handler that ignores everything a status scan reports; subclasses override what they need. */
public abstract class StatusHandlerAdapter implements StatusHandler {

    @Override
    public void onStatus(RemoteStatus2 status) {
    }

    @Override
    public void onStatusDir(LocalStatus status) {
    }

    @Override
    public void onPath(RepoPath path) {
    }

    /**
     * Removed paths are ignored as well; a subclass that tracks deletions has to override this.
     */
    @Override
    public void onPathRemoved(@NotNull RepoPath reposPath) {
    }
}
