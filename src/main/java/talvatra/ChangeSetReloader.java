package talvatra;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scans a working-copy model again to take over the change sets as they are now: each directory's
 * local and remote change flags are worked out anew from its changed files and subdirectories,
 * counting the paths of change sets apart. Remote states are left as they are.
 */
final class ChangeSetReloader implements RemoteStateFactory {

    /**
     * Null when the model has no change sets; the item map is then built from a null manager.
     */
    @Nullable
    private final ChangeSetProvider changeSets;

    /** @param changeSets where the model's change sets come from; null when it has none */
    ChangeSetReloader(@Nullable ChangeSetProvider changeSets) {
        this.changeSets = changeSets;
    }

    @Override
    @NotNull
    public RemoteStateProcessor createScanner(RepoPath path, WorkingCopyModel model, List commands, ProgressScope report, boolean scanThisRoot) {
        // The change sets are read once per scanned root, under the manager's lock.
        final Map itemMap = StatusScanner.buildItemMap(changeSets != null ? changeSets.getChangeSetManager() : null);
        return new EmptyRemoteStateProcessor() {
            @Override
            public ChangeResult collectChanges(ChangeRequest request) {
                StatusBuilder builder = new StatusBuilder();
                // Starts from the node's current values, so fields the flags do not touch carry
                // over unchanged.
                builder.copyFrom(request.getNode(), request.getContext());
                // Only the change flags are worked out again, from the entries, the child nodes
                // and the change-set items.
                StatusScanner.updateFlags(builder, request.getEntries(), request.getNodes(), itemMap);
                // An unchanged directory is kept as the same instance.
                PathNode node = builder.isChanged() ? builder.build() : request.getNode();
                // The entries and child nodes pass through as given; only the directory node may
                // be replaced.
                return new ChangeResult(node, request.getEntries(), request.getNodes());
            }
        };
    }

    /** A failed scan leaves nothing behind here: the reloader keeps no state between scans. */
    @Override
    public void onFileVisited(File target, RepoPath canonicalPath, SyncContext context) {
    }
}
