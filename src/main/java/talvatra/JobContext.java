package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The context in which log jobs compute and show the differences between revisions: the log
 * environment's compare services, with the log window's own workspace of windows, progress owner
 * and licence view.
 */
public final class JobContext implements DiffFilter {
    @NotNull
    private final LogEnvironment environment;
    @NotNull
    private final ViewContext viewContext;
    @NotNull
    private final ProgressSink owner;
    @NotNull
    private final WindowFactoryApi workspace;

    /**
     * The factory, defaults, credentials and file set the log window was opened with are not
     * needed here: compare work reads them through the environment.
     */
    public JobContext(@NotNull LogEnvironment environment, ContextFactory contextFactory, ProjectDefaultsFile defaults, CredentialsStore credentials,
                      @NotNull ViewContext viewContext, @NotNull ProgressSink owner, FileSet files, @NotNull WindowFactoryApi workspace) {
        this.environment = environment;
        this.viewContext = viewContext;
        this.owner = owner;
        this.workspace = workspace;
    }

    @NotNull
    @Override
    public Project getProject() {
        return environment.getProject();
    }

    @NotNull
    @Override
    public WindowFactoryApi getWorkspace() {
        return workspace;
    }

    @NotNull
    @Override
    public ProgressSink getOwner() {
        return owner;
    }

    @NotNull
    @Override
    public AcceleratorPreferences getSettings() {
        return environment.getSettings();
    }

    @NotNull
    @Override
    public DiffPreferences getPreferences() {
        return environment.getPreferences();
    }

    @NotNull
    @Override
    public DiffSettings getDiffSettings() {
        return environment.getDiffSettings();
    }

    @NotNull
    @Override
    public CompareOptions getCompareOptions() {
        return environment.getCompareOptions();
    }

    @NotNull
    @Override
    public UiSettings2 getUiSettings() {
        return environment.getUiSettings();
    }

    @NotNull
    @Override
    public ActionRegistry getActionRegistry() {
        return environment.getActionRegistry();
    }

    @NotNull
    @Override
    public SolverListenerHub getSettingsListeners() {
        return environment.getSettingsListeners();
    }

    @Override
    public SolverListenerHub getCommitService() {
        return environment.getCommitService();
    }

    @Override
    public UiSettings2 getUpdateService() {
        return environment.getUpdateService();
    }

    /** The licence view of the log window. */
    @Override
    public ViewContext getPropertyService() {
        return viewContext;
    }

    @Override
    public MessageProvider getRepositoryService() {
        return environment.getRepositoryService();
    }

    @Override
    public LockManager getLogService() {
        return environment.getLogService();
    }

    @Override
    public FileTracker getStatusService() {
        return environment.getStatusService();
    }

    @NotNull
    @Override
    public OpenLimitPreferences getExecutor() {
        return environment.getExecutor();
    }

    @NotNull
    @Override
    public BinaryMimeSettings getCompareTools() {
        return environment.getCompareTools();
    }

    @NotNull
    @Override
    public DiffProvider getEditorFactory() {
        return environment.getEditorFactory();
    }
}
