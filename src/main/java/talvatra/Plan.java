package talvatra;

import org.jetbrains.annotations.NotNull;

/** The repository a merge or source choice works with, as planned from a repository view: its working copy, layouts, settings and connections. */
public final class Plan implements Repository {
    /**
     * The fields hold the passed objects themselves, so the plan shares them with its caller.
     */
    private final WorkingCopyHolder workingCopy;
    private final TagBranchLayouts layouts;
    private final SettingsStore settings;
    private final UiSettings2 uiSettings;
    private final ConnectionPool connections;
    private final ProgressSink progress;

    /**
     * Only connections may be null; every other argument is required.
     */
    public Plan(@NotNull WorkingCopyHolder workingCopy, @NotNull TagBranchLayouts layouts, @NotNull SettingsStore settings,
                @NotNull UiSettings2 uiSettings, ConnectionPool connections, @NotNull ProgressSink progress) {
        this.workingCopy = workingCopy;
        this.layouts = layouts;
        this.settings = settings;
        this.uiSettings = uiSettings;
        this.connections = connections;
        this.progress = progress;
    }
}
