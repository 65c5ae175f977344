/*
 * Combines three sources of services behind LogEnvironment and SettingsSource. The task runner and
 * the owner sink come from the window's FrameServices, the panel environment is returned as given,
 * and every other getter forwards to the shared log environment. The SettingsSource getters cast
 * shared on each call, so the shared object must also implement SettingsSource or those calls
 * throw ClassCastException. Nothing is cached; each call asks the underlying object again.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The log services of the transactions window: those the program's log views share, with the
 * window's own task runner and the sink its log work is handed to.
 */
public final class TransactionEnvironment implements LogEnvironment, SettingsSource {
    /**
     * Used only for the task runner and the owner sink, the two services this window takes from
     * itself rather than from shared.
     */
    @NotNull
    private final FrameServices services;
    @NotNull
    private final PanelEnvironment panel;
    /**
     * Whatever its getters return is handed back unchanged, with no copy or wrapper in between.
     */
    @NotNull
    private final LogEnvironment shared;

    /**
     * @param services the window's services
     * @param panel    the date formats of the window's revisions panel
     * @param shared   the program's log services
     */
    public TransactionEnvironment(@NotNull FrameServices services, @NotNull PanelEnvironment panel, @NotNull LogEnvironment shared) {
        this.services = services;
        this.panel = panel;
        this.shared = shared;
    }

    /** The date formats of the window's revisions panel. */
    @NotNull
    public PanelEnvironment getPanelEnvironment() {
        // Kept apart from shared, so the revisions panel's date formats can differ from
        // getDateFormats, which comes from shared.
        return panel;
    }

    @Override
    public TaskRunner getTaskRunner() {
        // Tasks started through this environment run on the window's own runner rather than on one
        // from shared.
        return services.getTaskRunner();
    }

    /** The window's log work is handed to the window's own sink. */
    @NotNull
    @Override
    public ProgressSink getOwner() {
        return services.getNodeFactory();
    }

    /**
     * From here to getStatusService each getter forwards to shared with no check, so a null from
     * shared is returned here as well.
     */
    @Override
    public CacheService getCacheService() {
        return shared.getCacheService();
    }

    @Override
    public TableContainer getTableContainer() {
        return shared.getTableContainer();
    }

    @NotNull
    @Override
    public RevisionCatalog getRevisionCatalog() {
        return shared.getRevisionCatalog();
    }

    @NotNull
    @Override
    public DateFormatSource getDateFormats() {
        return shared.getDateFormats();
    }

    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter() {
        return shared.getSyntaxHighlighter();
    }

    @NotNull
    @Override
    public ViewContext getLicenseChecker() {
        return shared.getLicenseChecker();
    }

    @NotNull
    @Override
    public ViewAppearance getAppearance() {
        return shared.getAppearance();
    }

    @NotNull
    @Override
    public RepositoryOptions getOptions() {
        return shared.getOptions();
    }

    @NotNull
    @Override
    public CredentialsPrompt getAuthentication() {
        return shared.getAuthentication();
    }

    @Override
    public CacheStore getCache() {
        // Separate from getCacheService; the two are fetched from shared independently and nothing
        // here ties them together.
        return shared.getCache();
    }

    @Override
    public RevisionReportSettings getReportSettings() {
        return shared.getReportSettings();
    }

    @NotNull
    @Override
    public OpenLimitPreferences getExecutor() {
        return shared.getExecutor();
    }

    @NotNull
    @Override
    public BinaryMimeSettings getCompareTools() {
        return shared.getCompareTools();
    }

    @NotNull
    @Override
    public DiffProvider getEditorFactory() {
        return shared.getEditorFactory();
    }

    @NotNull
    @Override
    public Project getProject() {
        // The project comes from shared, not from services, so it follows whatever project the
        // shared log services hold.
        return shared.getProject();
    }

    @NotNull
    @Override
    public WindowFactoryApi getWorkspace() {
        return shared.getWorkspace();
    }

    @NotNull
    @Override
    public AcceleratorPreferences getSettings() {
        return shared.getSettings();
    }

    @NotNull
    @Override
    public DiffPreferences getPreferences() {
        return shared.getPreferences();
    }

    @NotNull
    @Override
    public DiffSettings getDiffSettings() {
        return shared.getDiffSettings();
    }

    @NotNull
    @Override
    public CompareOptions getCompareOptions() {
        return shared.getCompareOptions();
    }

    @NotNull
    @Override
    public UiSettings2 getUiSettings() {
        return shared.getUiSettings();
    }

    @NotNull
    @Override
    public ActionRegistry getActionRegistry() {
        return shared.getActionRegistry();
    }

    @NotNull
    @Override
    public SolverListenerHub getSettingsListeners() {
        return shared.getSettingsListeners();
    }

    @Override
    public SolverListenerHub getCommitService() {
        return shared.getCommitService();
    }

    @Override
    public UiSettings2 getUpdateService() {
        return shared.getUpdateService();
    }

    @Override
    public SettingsStore getSecretStore() {
        return shared.getSecretStore();
    }

    @Override
    public ViewContext getPropertyService() {
        return shared.getPropertyService();
    }

    @Override
    public MessageProvider getRepositoryService() {
        return shared.getRepositoryService();
    }

    @Override
    public LockManager getLogService() {
        return shared.getLogService();
    }

    @Override
    public FileTracker getStatusService() {
        return shared.getStatusService();
    }

    /** The compare dialog's services are those of the program's log services, which hold them. */
    @NotNull
    @Override
    public ConfigStore getFeatures() {
        return ((SettingsSource) shared).getFeatures();
    }

    /**
     * As with getFeatures, the cast happens on every call; the constructor checks nothing, so a
     * shared object lacking SettingsSource fails only when one of these getters is called.
     */
    @NotNull
    @Override
    public CompareViews getCompareViews() {
        return ((SettingsSource) shared).getCompareViews();
    }

    @NotNull
    @Override
    public ToolbarSet getToolbars() {
        return ((SettingsSource) shared).getToolbars();
    }

    @NotNull
    @Override
    public ContextFactory getSession() {
        return ((SettingsSource) shared).getSession();
    }

    @NotNull
    @Override
    public ProjectDefaultsFile getProjectDefaults() {
        // The last of the five SettingsSource getters, all following the same cast-and-forward
        // pattern.
        return ((SettingsSource) shared).getProjectDefaults();
    }
}
