package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The context in which log jobs compute and show the differences between revisions: the log
 * environment's compare services, with the log window's own workspace of windows, progress owner
 * and licence view.
 */
public final class JobContext implements DiffFilter, ContextFactory, ProjectCommandContext.RepositorySetup {
    /**
     * Every getter not backed by a field below asks the environment on each call rather than
     * keeping its answer.
     */
    @NotNull
    private final LogEnvironment environment;
    /**
     * These come from the log window and are handed back exactly as the constructor received them.
     */
    private final ContextFactory contextFactory;
    private final ProjectDefaultsFile defaults;
    private final CredentialsStore credentials;
    private final FileSet files;
    @NotNull
    private final ViewContext viewContext;
    /**
     * The owner and workspace belong to the log window, not the environment, so progress and
     * windows stay with that window.
     */
    @NotNull
    private final ProgressSink owner;
    @NotNull
    private final WindowFactoryApi workspace;

    /**
     * The factory, defaults, credentials and file set are those the log window was opened with;
     * the compare services come from the environment.
     */
    public JobContext(@NotNull LogEnvironment environment, ContextFactory contextFactory, ProjectDefaultsFile defaults, CredentialsStore credentials,
                      @NotNull ViewContext viewContext, @NotNull ProgressSink owner, FileSet files, @NotNull WindowFactoryApi workspace) {
        this.environment = environment;
        this.contextFactory = contextFactory;
        this.defaults = defaults;
        this.credentials = credentials;
        this.files = files;
        this.viewContext = viewContext;
        this.owner = owner;
        this.workspace = workspace;
    }

    @NotNull
    @Override
    public Project getProject() {
        // The project comes from the environment, not from the context factory.
        return environment.getProject();
    }

    /** The files the log window was opened for. */
    public FileSet getFiles() {
        return files;
    }

    /** The application context of the log window's context factory. */
    @Override
    public ApplicationContext getContext() {
        return contextFactory.getContext();
    }

    /** The view options of the log window's context factory. */
    @Override
    public ViewOptions getConfig() {
        return contextFactory.getConfig();
    }

    /** A context handle made by the log window's context factory. */
    @Override
    public ContextHandle create(ContextRequest request, @Nullable DialogDisplayer displayer) {
        // The displayer may be null and is passed on unchanged.
        return contextFactory.create(request, displayer);
    }

    /** The repository defaults of the log window's project. */
    @NotNull
    @Override
    public ProjectDefaultsFile getOptions() {
        return defaults;
    }

    /** The credentials the log window's repository work uses. */
    @NotNull
    @Override
    public CredentialsStore getAuthenticator() {
        return credentials;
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
    public ViewAppearance getAppearance() {
        return environment.getAppearance();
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

    @Override
    public SettingsStore getSecretStore() {
        return environment.getSecretStore();
    }

    /** The licence view of the log window. */
    @Override
    public ViewContext getPropertyService() {
        // This is the log window's view context, not a service of the environment.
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
