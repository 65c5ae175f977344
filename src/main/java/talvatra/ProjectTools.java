package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The services the project window's commands and panels share: the window's settings, the licence in force, the background queue, the tool bar, and the connection error state of the status cache; also the log and compare services of the views opened from the window. */
public final class ProjectTools implements StatusCacheProvider, LogEnvironment, SettingsSource, CompareOptions, LockManager, PropertyHistoryHolder {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProgressSink progress;
    private final ConnectionListenerImpl connectionListener = new ConnectionListenerImpl();
    @NotNull
    private final UiSettings2 displaySettings;
    @NotNull
    private final LicenseManager licenseManager;
    @NotNull
    private final TimeSettings timeSettings;
    @NotNull
    private final ToolSettings toolSettings;
    private final SyntaxHighlighter syntaxHighlighter = new SyntaxHighlighter();
    private final OpenLimitPreferences openLimits;
    private final DiffSettings diffSettings = new DiffSettings();
    /** The text file settings of the views while no project with its own is open. */
    private final TextFileSettings textFileSettings = new TextFileSettings();
    private final ActionRegistry actionRegistry = new ActionRegistry();
    private final SolverListenerHub settingsListeners = new SolverListenerHub();
    /** The tool bar settings of the compare dialogs, kept while the program runs. */
    private final ToolbarSettings compareToolbarSettings = new ToolbarSettings();
    @Nullable
    private ProjectViewServices session;

    public ProjectTools(@NotNull ProjectWindow window, @NotNull SettingsData settings, @NotNull UiSettings2 displaySettings,
            @NotNull Toolbar toolbar, @NotNull Settings globalSettings, @NotNull SecureStore repositorySettings,
            @NotNull PasswordStore passwords, @NotNull CredentialsStore sshCredentials, @NotNull LicenseManager licenseManager,
            @NotNull ProgressSink progress, @NotNull TimeSettings timeSettings, @NotNull ToolSettings toolSettings,
            @NotNull AppPaths hooks) {
        this.window = window;
        this.progress = progress;
        this.displaySettings = displaySettings;
        this.licenseManager = licenseManager;
        this.timeSettings = timeSettings;
        this.toolSettings = toolSettings;
        // Taken once at construction; getExecutor hands out this same object.
        this.openLimits = globalSettings.getOpenPreferences();
    }

    /** The cache of the repositories' logs, shared by the windows. */
    @NotNull
    private LogCache getLogCache() {
        // Looked up through the window's factory on each call; every log-cache getter below
        // returns what that store holds at that moment.
        return window.projectFactory.getSettingsStore().getLogCache();
    }

    @Override
    public CacheService getCacheService() {
        return getLogCache();
    }

    /** Runs the tasks of the views one after another on the background queue, with the window as owner of their dialogs. */
    @Override
    public TaskRunner getTaskRunner() {
        // A new runner on each call; the wait text is translated each time as well.
        return task -> TaskRunner.start(task, progress, Localizer.translate("Please wait"), true, false, window.getDialogDisplayer());
    }

    @Override
    public TableContainer getTableContainer() {
        return window;
    }

    @NotNull
    @Override
    public RevisionCatalog getRevisionCatalog() {
        return getLogCache();
    }

    @NotNull
    @Override
    public DateFormatSource getDateFormats() {
        return timeSettings;
    }

    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter() {
        return syntaxHighlighter;
    }

    @NotNull
    @Override
    public ViewContext getLicenseChecker() {
        // getLicenseChecker, getPropertyService and getFeatures each ask the manager on every
        // call, so they give the licence in force at that moment.
        return licenseManager.getLicense();
    }

    /** The views keep the colours of their tables. */
    @NotNull
    @Override
    public ViewAppearance getAppearance() {
        // The inner lookup answers null for every layout and selection.
        return () -> (layout, selected) -> null;
    }

    /** Commit messages are edited in the default text style. */
    @NotNull
    @Override
    public RepositoryOptions getOptions() {
        // A method reference: the style is taken from the highlighter each time it is asked for,
        // not fixed here.
        return syntaxHighlighter::getDefaultStyle;
    }

    @NotNull
    @Override
    public CredentialsPrompt getAuthentication() {
        // A new prompt on each call.
        return new DialogCredentialsPrompt(window.getDialogDisplayer(), window.projectFactory.getSettingsStore());
    }

    @NotNull
    @Override
    public OpenLimitPreferences getExecutor() {
        return openLimits;
    }

    @NotNull
    @Override
    public BinaryMimeSettings getCompareTools() {
        return toolSettings.getCompareSettings();
    }

    /** The options of the commit window, kept with the tool settings. */
    @NotNull
    public CommitOptions getCommitOptions() {
        return toolSettings.getCommitOptions();
    }

    /** The text file settings of the open project, or the defaults while none is open. */
    @NotNull
    @Override
    public DiffProvider getEditorFactory() {
        ProjectSettingsStore projectSettings = window.supplyProjectSettings();
        // Decided on each call, so opening or closing a project changes the answer the next time.
        return projectSettings != null ? projectSettings.getTextFileSettings() : textFileSettings;
    }

    @NotNull
    @Override
    public Project getProject() {
        return window.getProject();
    }

    @NotNull
    @Override
    public WindowFactoryApi getWorkspace() {
        return window.getWindowFactory();
    }

    @NotNull
    @Override
    public ProgressSink getOwner() {
        return progress;
    }

    @NotNull
    @Override
    public AcceleratorPreferences getSettings() {
        return window.projectFactory.getSettingsStore().getAccelerators();
    }

    @NotNull
    @Override
    public DiffPreferences getPreferences() {
        return toolSettings.getDiffPreferences();
    }

    @NotNull
    @Override
    public DiffSettings getDiffSettings() {
        return diffSettings;
    }

    @NotNull
    @Override
    public CompareOptions getCompareOptions() {
        // This object is also its own compare options; isEnabled below answers for it.
        return this;
    }

    /** Whether the licence in force opens the compare options. */
    @Override
    public boolean isEnabled() {
        // Asked on each call, so a change of licence applies at once.
        return licenseManager.getLicense().isEnabled();
    }

    @NotNull
    @Override
    public UiSettings2 getUiSettings() {
        return displaySettings;
    }

    @NotNull
    @Override
    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    @NotNull
    @Override
    public SolverListenerHub getSettingsListeners() {
        return settingsListeners;
    }

    /** The property values set recently, kept with the tool settings. */
    @NotNull
    @Override
    public PropertyHistory getHistory() {
        return toolSettings.getPropertiesHistory();
    }

    @Override
    public SolverListenerHub getCommitService() {
        // The same hub as getSettingsListeners.
        return settingsListeners;
    }

    @Override
    public UiSettings2 getUpdateService() {
        // The same object as getUiSettings.
        return displaySettings;
    }

    @Override
    public SettingsStore getSecretStore() {
        return window.projectFactory.getSettingsStore().getPasswords();
    }

    @Override
    public ViewContext getPropertyService() {
        return licenseManager.getLicense();
    }

    /** The repository's messages can be shown where the licence in force opens them. */
    @Override
    public MessageProvider getRepositoryService() {
        // The licence is checked each time the provider is asked, not when it is made.
        return () -> licenseManager.getLicense().isEnabled();
    }

    @Override
    public LockManager getLogService() {
        return this;
    }

    /** The window tracks no files of a commit, so no status source is offered. */
    @Override
    public FileTracker getStatusService() {
        return () -> null;
    }

    @Override
    public CacheStore getCache() {
        return getLogCache();
    }

    @Override
    public RevisionReportSettings getReportSettings() {
        return toolSettings.getLogSettings();
    }

    /** What the licence in force opens to the compare dialog. */
    @NotNull
    @Override
    public ConfigStore getFeatures() {
        return licenseManager.getLicense();
    }

    /** Each compare dialog gets options of its own, since they hold the tool bars of its shell. */
    @NotNull
    @Override
    public CompareViews getCompareViews() {
        return ChangesViewOptions::new;
    }

    @NotNull
    @Override
    public ToolbarSet getToolbars() {
        // Every dialog gets the same settings object, so tool bar changes carry over from one to
        // the next.
        return () -> compareToolbarSettings;
    }

    /** The window's context factory, made on first use: it opens the sessions to the repositories of the window's views. */
    @NotNull
    @Override
    public ContextFactory getSession() {
        // Made once and then reused, so all views of the window share one context factory.
        if (session == null) {
            session = new ProjectViewServices(window, window.projectFactory, window.getDialogDisplayer());
        }
        return session;
    }

    @NotNull
    @Override
    public ProjectDefaultsFile getProjectDefaults() {
        return window.projectFactory.getSettingsStore().getProjectDefaults();
    }

    /** The retry delay the status cache reported last with a connection error, shared by the window's commands. */
    @NotNull
    public ConnectionListenerImpl getConnectionListener() {
        return connectionListener;
    }

    /** A connection to the status cache; a failure to connect is reported through the window's connection error state. */
    @Override
    @NotNull
    public StatusCacheConnection getConnection(@NotNull DialogDisplayer owner) {
        // A new connection on each call; all of them share one listener, so an error from any
        // reaches the same state.
        return new StatusCacheConnection(connectionListener, owner);
    }

    /** After a scan of the working copy, has the status cache refresh the scanned paths too. */
    @Override
    public void scanAll(@NotNull File root, @NotNull Collection scopes, @NotNull Map versioned, @NotNull DialogDisplayer owner) {
        // One connection serves all the scopes of this scan.
        StatusCacheConnection connection = getConnection(owner);
        for (Iterator it = scopes.iterator(); it.hasNext(); ) {
            PathEntry scope = (PathEntry) it.next();
            // Each scope path is resolved against the root; for example a/b under /wc is refreshed
            // as /wc/a/b.
            connection.refreshFile(new File(root, scope.getPath().getPathString()), false, false);
        }
    }

    @NotNull
    public ProgressSink getProgressSink() {
        return progress;
    }

    @NotNull
    public DialogDisplayer getDialogDisplayer() {
        return window.getDialogDisplayer();
    }
}
