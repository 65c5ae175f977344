package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Rescans a working-copy location of a change set, to a given depth, reading its properties afresh. */
final class ItemChangeTask implements CommitTask {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.changesets");

    private final WorkingCopyState workingCopy;
    private final DialogDisplayer displayer;
    private RepositoryLocation location;
    private ChangeKind4 depth;

    ItemChangeTask(@NotNull WorkingCopyState workingCopy, @NotNull DialogDisplayer displayer) {
        this.workingCopy = workingCopy;
        this.displayer = displayer;
    }

    /** The location to rescan and how far below it. */
    void configure(@NotNull RepositoryLocation location, @NotNull ChangeKind4 depth) {
        // run uses the values of the latest configure call, so it must be called before the task
        // runs.
        this.location = location;
        this.depth = depth;
    }

    @Override
    @Nullable
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        WorkingCopyModel model = workingCopy.getModel(location);
        // The working copy may have been closed since the task was queued.
        if (model == null || model.isDisposed()) {
            return null;
        }
        try {
            // Only the properties field is rescanned, for the location down to depth.
            model.refreshLocal(Collections.singleton(new PathEntry(location.getPath(), depth)), null, null,
                    new ScanFields(Collections.singletonList(ScanField.properties)), displayer);
        } catch (Exception e) {
            // A failure is logged and not rethrown, so the task still ends normally.
            LOG.error("Rescan of " + location + " failed", e);
        }
        // No follow-up action runs on the UI thread.
        return null;
    }
}
