package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the working-copy status of the items of a selection, with the repository's state too unless only the working copy is asked. */
final class SelectionStatusCollector {
    /** When set, the status comes from the working copy alone and the repository is never asked. */
    static final boolean singleMode = Settings.getBoolean("status.workingCopyOnly", false);

    /** Whether externals are left out, whether the repository is asked, and whether directories are collected recursively. */
    final StatusOptions statusOptions;
    /** The depth the status of a selected directory is collected at. */
    final ChangeKind4 statusFilter;
    /** The mode and the location of the selection the last collection was started for. */
    ScanMode currentMode;
    @Nullable
    RepositoryLocation currentLocation;

    @NotNull
    private final ClientFactory client;
    @NotNull
    private final StatusHandler handler;

    /** The statuses go to handler, on a background thread. */
    SelectionStatusCollector(@NotNull ClientFactory client, @NotNull StatusOptions statusOptions, @NotNull ChangeKind4 statusFilter,
                             @NotNull StatusHandler handler) {
        this.client = client;
        this.statusOptions = statusOptions;
        this.statusFilter = statusFilter;
        this.handler = handler;
    }

    /**
     * Local when asked so, when the selection has no common location, or when the options do not
     * check the repository; remote otherwise.
     */
    @NotNull
    static ScanMode modeFor(@NotNull SelectionStatusCollector owner, boolean local, @Nullable RepositoryLocation location) {
        // ScanMode.of gets true for local. For example, a remote request with a common location
        // still scans locally when the options leave updates unchecked.
        return ScanMode.of(local || location == null || !owner.statusOptions.isCheckUpdates());
    }

    /** The repository URL of the deepest directory holding all selected items; null when they have none in common. */
    @Nullable
    static SvnUrl toUrl(@NotNull Hit hit) {
        // The first value of the hit is taken as the collection of selected items.
        PathNode directory = PathCollector.commonParent((Collection) hit.getFirst());
        return directory != null ? directory.getUrl() : null;
    }

    /**
     * Collects, in the background, the status of every selected item (the first value of the hit),
     * with the repository's state when mode is remote; a failure is shown on the shell.
     */
    void collect(@NotNull Hit hit, @NotNull ScanMode mode, @NotNull DialogDisplayer shell) {
        // The copy lets the repository check follow mode, so one collector serves both local and
        // remote scans without changing its own options.
        StatusOptions options = new StatusOptions(statusOptions.isIgnoreExternals(), mode == ScanMode.REMOTE, statusOptions.isRecursive());
        Collection locations = PathCollector.collect((Collection) hit.getFirst(), false, true);
        // The status walk runs away from the caller's thread, and any error dialog goes back to
        // the event thread.
        Environment.runInBackground(() -> {
            try {
                // The catch is outside the loop, so one location that fails stops the locations
                // after it.
                for (Iterator it = locations.iterator(); it.hasNext(); ) {
                    RepositoryLocation location = (RepositoryLocation) it.next();
                    WorkingCopyStatus.collectPathStatus(location.getFile(), options.isRecursive(), statusFilter, handler, client, options);
                }
            } catch (ConflictException e) {
                // e is effectively final, so the lambda can show its message later.
                Environment.runOnEdt(() -> MessageDialogs.showError("Status", "The status could not be collected.", e.getMessage(), false, shell));
            }
        });
    }
}
