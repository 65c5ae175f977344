package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/** The application-wide services a project window is made from: the settings store, the licence and a background queue for work started from the windows. */
public final class ProjectFactory implements ApplicationContext, WindowManager {

    private final OptionSet2 application;
    private final SettingsStore2 settingsStore;
    private final LicenseManager licenseManager;
    /**
     * One thread, so work runs in the order it was handed in; as a daemon it does not keep the JVM
     * running.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "project-background");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * After dispose the executor is shut down, so work handed in then is rejected with
     * RejectedExecutionException.
     */
    private final ProgressSink progressSink = this.background::execute;
    private final FrameBuilder frameBuilder;
    private final RefreshModel refreshModel = new RefreshModel();
    private final Toolbar toolbar = new Toolbar();
    private final ClientStats transferStatistics = new ClientStats();
    private final List toolsActions = new ArrayList();
    private final SharedWorkingCopies workingCopies = new SharedWorkingCopies();
    /**
     * Started as soon as the factory is built, in the data directory; dispose closes it.
     */
    private final StatusCacheService statusCache = StatusCacheService.start(AppContext.getDataDir());

    public ProjectFactory(@NotNull OptionSet2 application, @NotNull SettingsStore2 settingsStore, @NotNull LicenseManager licenseManager) {
        this.application = application;
        this.settingsStore = settingsStore;
        this.licenseManager = licenseManager;
        // Built once, with the same licence manager the factory holds.
        this.frameBuilder = new FrameBuilder(licenseManager);
    }

    /** The running application, whose frames the project windows are. */
    @NotNull
    public OptionSet2 getApplication() {
        return this.application;
    }

    /** The program's global settings. */
    @Override
    @NotNull
    public Settings getPreferences() {
        return this.settingsStore.getGlobalSettings();
    }

    @NotNull
    public SettingsStore2 getSettingsStore() {
        return this.settingsStore;
    }

    @NotNull
    public LicenseManager getLicenseManager() {
        return this.licenseManager;
    }

    /**
     * The licence in force now.
     */
    @NotNull
    public License getLicense() {
        return this.licenseManager.getLicense();
    }

    @NotNull
    public TagBranchLayouts getTagBranchLayouts() {
        return this.settingsStore.getTagBranchLayouts();
    }

    /**
     * Runs work handed to it one piece after another on a background thread.
     */
    @NotNull
    public ProgressSink getProgressSink() {
        return this.progressSink;
    }

    /** Builds the shared parts of the windows under the licence in force. */
    @NotNull
    public FrameBuilder getFrameBuilder() {
        return this.frameBuilder;
    }

    /** The status cache: the shell's file states, and the changes it finds in the working copies it follows. */
    @NotNull
    public StatusCacheService getStatusCache() {
        return this.statusCache;
    }

    /** The background refreshes of working copies, shared by the project windows. */
    @NotNull
    public RefreshModel getRefreshSupport() {
        return this.refreshModel;
    }

    @NotNull
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    /** Where the arrangement of the project window's panels is stored. */
    @NotNull
    public ProjectLayoutAccessor getFrameSettings() {
        // A new accessor on each call.
        return this.settingsStore.getUiSettings().createProjectLayoutAccessor();
    }

    /** Counts the Subversion clients of the project windows and the time their calls take. */
    @NotNull
    public ClientStats getTransferStatistics() {
        return this.transferStatistics;
    }

    @NotNull
    public ProjectList getProjectRegistry() {
        return this.settingsStore.getProjects();
    }

    /** The settings of the project windows. */
    @NotNull
    public SettingsData getSettingsData() {
        return this.settingsStore.getProjectSettings();
    }

    /** The cache of revisions the windows share. */
    @NotNull
    public RevisionCache getRevisionCache() {
        // A process-wide instance that this factory does not own; dispose leaves it alone.
        return RevisionCache.getInstance();
    }

    /** The options of the commit command. */
    @NotNull
    public CommitSettings getCommitSettings() {
        return this.settingsStore.getTools().getCommitSettings();
    }

    /** The stored SSH logins, by server address. */
    @NotNull
    public CredentialsStore getSshSettings() {
        return this.settingsStore.getRepositorySettings();
    }

    /** The stored passwords. */
    @NotNull
    public PasswordStore getAuthManager() {
        return this.settingsStore.getPasswords();
    }

    /** The program's directories, where the user's and the installed hook scripts are found. */
    @NotNull
    public AppPaths getHookSettings() {
        // Read from the settings anew on each call.
        return AppPaths.fromSettings();
    }

    /** How the windows show dates and times: the short date and time format of the user's locale, made anew for each caller. */
    @NotNull
    public TimeSettings getTimeSettings() {
        // DateFormat instances are not thread-safe, which is why each caller gets its own.
        return () -> DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }

    /** The compare tools by file name pattern, with the binary MIME type option. */
    @NotNull
    public BinaryMimeSettings getCompareSettings() {
        return this.settingsStore.getTools().getCompareSettings();
    }

    /** The external tools that open or compare files, by file name. */
    @NotNull
    public ToolsRegistry getToolsRegistry() {
        // The same object as getCompareSettings.
        return getCompareSettings();
    }

    /** The working copies the project windows have open, shared between windows showing the same root. */
    @NotNull
    public WorkingCopyRegistry getWorkingCopyRegistry() {
        return this.workingCopies;
    }

    /** The refresh options the windows' change tracking follows. */
    @NotNull
    public RefreshSettings getChangeSettings() {
        return this.settingsStore.getTools().getRefreshSettings();
    }

    /**
     * The repository services of a project window: its branch and tag layouts, access to its
     * current revision and its log message handler, with the shared log cache, stored passwords
     * and window settings.
     */
    @NotNull
    public RepositoryContext3 createRepositoryContext(@NotNull ProjectHost layouts, @NotNull ProjectHost revisions,
            @NotNull LogMessageProvider messages, @NotNull ProjectTools tools) {
        // The layouts are asked of the host on every use, not captured once.
        LocationResolver resolver = layouts::getTagBranchLayouts;
        WorkingCopyHolder holder = new WorkingCopyHolder() {
            @Override
            @NotNull
            public ItemRevision getItemRevision() {
                // The item revision is asked of the host on every call.
                return revisions.getItemContext();
            }
        };
        return new RepositoryContext3(resolver, holder, messages, this.settingsStore.getLogCache(), this.settingsStore.getPasswords(),
                this.settingsStore.getUiSettings(), null, LoggerFactory.getLogger("talvatra.repository"), tools.getProgressSink());
    }

    /**
     * The repository-view services of a project window: the repository of its open working copy
     * with the shared log cache, stored passwords, window settings and background queue; their
     * dialogs open on the displayer.
     */
    @NotNull
    public ViewContext2 createViewContext(@NotNull ProjectWindow window, @NotNull DialogDisplayer displayer) {
        // The one services object fills several roles of the view context below.
        ProjectViewServices services = new ProjectViewServices(window, this, displayer);
        // The dialogs read their message fields themselves; the window keeps nothing of their edits.
        ChangeCallback edits = () -> {
        };
        // The connections of the window's views use the project's Subversion settings.
        ConnectionPool connections = (selection, owner, credentials, settings) -> window.getItemContext()::createContext;
        return new ViewContext2(services, services, window::getTagBranchLayouts, services, connections, this.settingsStore.getPasswords(),
                DefaultMessageTextPanelFactory.create(edits, services), services, this.settingsStore.getUiSettings(), getLicense(),
                services, LoggerFactory.getLogger("talvatra.repository"), this.progressSink, this.settingsStore.getLogCache());
    }

    /** Keeps the Tools action of an open project window until the window is disposed. */
    public synchronized void register(@NotNull ToolsAction action) {
        // Synchronized because windows register and unregister from different threads; the same
        // action may be added twice.
        this.toolsActions.add(action);
    }

    public synchronized void unregister(@NotNull ToolsAction action) {
        // Removes one equal entry; an action that is not registered is ignored.
        this.toolsActions.remove(action);
    }

    /**
     * Stops the status cache and the background queue once the work handed to it is done, and ends
     * the refresh reports.
     */
    public void dispose() {
        // The status cache closes first. shutdown does not wait, so queued work may still be
        // running when dispose returns.
        this.statusCache.close();
        this.background.shutdown();
        this.refreshModel.dispose();
    }
}
