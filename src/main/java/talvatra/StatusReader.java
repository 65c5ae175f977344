package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads working-copy statuses of single locations and of the files below a directory. */
public final class StatusReader {

    private StatusReader() {
    }

    /** The state of the location as the working copy reports it, or null when it reports none. */
    @Nullable
    public static NodeState getNodeState(@NotNull RepositoryLocation location, @NotNull ClientContext context) {
        Status2 status = WorkingCopyStatus.getStatus(location.getFile(), context);
        // No status gives null.
        return status != null ? status.getContext() : null;
    }

    /**
     * The statuses of the files below the directory location to the given depth, by location.
     * Missing files are left out unless asked for. The scan stops when the token is cancelled.
     */
    @NotNull
    public static Map getStatuses(@NotNull RepositoryLocation location, @NotNull ChangeKind4 depth, boolean includeMissing,
                                  @NotNull ClientContext context, @NotNull CancelToken cancel) {
        // Keeps the order in which the scan reported the files.
        final Map result = new LinkedHashMap();
        final RepositoryRoot root = location.getRoot();
        WorkingCopyStatus.collectPathStatus(location.getFile(), true, depth, new StatusHandler() {
            @Override
            public void onStatus(RemoteStatus2 status) {
                // Cancellation is checked before every reported file and directory, so the scan
                // stops at the next item.
                CancelException.checkCancelled(cancel);
                // Missing files are skipped unless asked for. Directories are never added to the
                // result.
                if (includeMissing || status.getState() != StateType.missing) {
                    // Keyed by location within the same root; a second status for a path replaces
                    // the first.
                    result.put(new RepositoryLocation(status.getPath(), root), status);
                }
            }

            @Override
            public void onStatusDir(LocalStatus status) {
                CancelException.checkCancelled(cancel);
            }

            // Path notices carry nothing this reader needs.
            @Override
            public void onPath(RepoPath path) {
            }

            @Override
            public void onPathRemoved(@NotNull RepoPath reposPath) {
            }
        }, context, StatusOptions.DEFAULT);
        return result;
    }
}
