package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives what a working-copy status scan reports: file and directory statuses and the paths visited or dropped. */
public interface StatusHandler {

    void onStatus(RemoteStatus2 status);

    void onStatusDir(LocalStatus status);

    /**
     * In a status walk this comes after every status found under the requested path.
     */
    void onPath(RepoPath path);

    /**
     * Called for a requested path that is gone from disk and that Subversion listed nothing for.
     */
    void onPathRemoved(@NotNull RepoPath reposPath);
}
