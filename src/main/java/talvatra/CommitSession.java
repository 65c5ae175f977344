/*
 * Bundles the services a commit needs behind CommitInterface and CommitSessionApi, keeping every
 * dependency passed to the constructor and handing it out through a getter. Compare-related
 * queries such as the project, workspace, settings and secret store are forwarded to the
 * CompareContext given at construction, while getSvnContext returns this session itself. A new
 * options object is built on every call to createOptions or getConfig, from the commit settings,
 * options, resolver chain and client settings. The session also owns a single BooleanStore for
 * preview options and finds a pre-commit hook script, trying the user hook folder first.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitSession implements CommitInterface, CommitSessionApi {
    private final ProjectSettingsStore project;
    private final CommitOptions settingsSource;
    private final StatusProvider statusCache;
    private final ClientEnvironment environment;
    private final FileTracker fileTracker;
    private final ChangelistFinder changelistFinder;
    private final TransactionManager transactionManager;
    private final UiSettings2 fileSystem;
    private final BinaryMimeSettings patchSource;
    private final OpenLimitPreferences tempFiles;
    private final MessageProvider messageProvider;
    /**
     * Returned by getStatusFetcher, and also the source of the accelerators that getLogger reads.
     */
    private final AcceleratorPreferences statusFetcher;
    /**
     * Returned by getCommitService.
     */
    private final SolverListenerHub authentication;
    private final ProgressMonitor progressMonitor;
    private final ResolverChain commitOptions;
    private final ViewContext settings;
    private final LockManager lockManager;
    /**
     * Supplies the user and system hook folders that findPreCommitScript searches.
     */
    private final AppPaths hookLocator;
    /**
     * Created once per session, so every caller of getPreviewOptions shares the same store and its
     * values.
     */
    private final BooleanStore previewOptions = new BooleanStore();
    private final CompareContext compareServices;
    private final ProjectLayout layout;
    private final CommitSettings commitSettings;

    /**
     * The compare services are those of the project window the commit starts from; the commit
     * settings hold the messages kept between commits.
     */
    public CommitSession(ProjectSettingsStore projectSettingsStore, CommitOptions options, StatusProvider statusCache, ClientEnvironment fileRepoAccessor,
                         FileTracker fileRepository, ChangelistFinder changelistFinder, TransactionManager transactionManager,
                         UiSettings2 settings2, BinaryMimeSettings binaryMimeSettings, OpenLimitPreferences executor, MessageProvider infoProvider,
                         AcceleratorPreferences changeReportAccelerators, SolverListenerHub commitService,
                         ProgressMonitor preferences, ResolverChain namedResourceProvider, ViewContext settings, LockManager logService, AppPaths appPaths,
                         CompareContext compareServices, ProjectLayout layout, CommitSettings commitSettings) {
        // Only stores references; nothing is called on the dependencies until a getter runs.
        project = projectSettingsStore;
        settingsSource = options;
        this.statusCache = statusCache;
        environment = fileRepoAccessor;
        fileTracker = fileRepository;
        this.changelistFinder = changelistFinder;
        this.transactionManager = transactionManager;
        fileSystem = settings2;
        patchSource = binaryMimeSettings;
        tempFiles = executor;
        messageProvider = infoProvider;
        statusFetcher = changeReportAccelerators;
        this.authentication = commitService;
        progressMonitor = preferences;
        commitOptions = namedResourceProvider;
        this.settings = settings;
        lockManager = logService;
        hookLocator = appPaths;
        this.compareServices = compareServices;
        this.layout = layout;
        this.commitSettings = commitSettings;
    }

    @Override
    @NotNull
    public ProjectLayout getRepositoryInfo() {
        ProjectLayout entry = layout;
        return entry;
    }

    @Override
    @NotNull
    public CommitOptions2 createOptions() {
        // Each call builds a new adapter over the same commit settings, options, resolver chain
        // and client settings. A caller that needs one shared options object must keep the one it
        // gets back.
        CommitOptions2 options = new FileTableSettingsAdapter(commitSettings, settingsSource, commitOptions, environment.getSettings());
        return options;
    }

    @Override
    @NotNull
    public TextReaderFactory getTextReaderFactory() {
        // Creates a new reader factory from the project's text file settings on each call.
        TextReaderFactory entry = project.getTextFileSettings().createReaderFactory(null);
        return entry;
    }

    @Override
    @NotNull
    public StatusProvider getStatusProvider() {
        StatusProvider entry = statusCache;
        return entry;
    }

    @Override
    @NotNull
    public CompareContext getSvnContext() {
        // The session itself acts as the compare context, answering through the forwarding getters
        // below.
        return this;
    }

    @Override
    public ClientEnvironment getHistoryService() {
        return environment;
    }

    @Override
    public LockManager getLogService() {
        return lockManager;
    }

    @Override
    public FileTracker getStatusService() {
        return fileTracker;
    }

    @Override
    @NotNull
    public DiffProvider getEditorFactory() {
        TextFileSettings entry = project.getTextFileSettings();
        // The project's text file settings also serve as the diff provider.
        return entry;
    }

    @Override
    @NotNull
    public BinaryMimeSettings getCompareTools() {
        BinaryMimeSettings entry = patchSource;
        return entry;
    }

    /** The commit window's compare views keep the colours of their tables. */
    @Override
    @NotNull
    public ViewAppearance getAppearance() {
        // Each call builds a new nested lambda; the inner function ignores both of its arguments
        // and always returns null.
        return () -> (layout, selected) -> null;
    }

    @Override
    @NotNull
    public Project getProject() {
        // This getter and the forwarding getters after it read from compareServices on every call,
        // so they reflect that object's current state.
        return compareServices.getProject();
    }

    @Override
    @NotNull
    public WindowFactoryApi getWorkspace() {
        return compareServices.getWorkspace();
    }

    @Override
    @NotNull
    public ProgressSink getOwner() {
        return compareServices.getOwner();
    }

    @Override
    @NotNull
    public AcceleratorPreferences getSettings() {
        return compareServices.getSettings();
    }

    @Override
    @NotNull
    public DiffPreferences getPreferences() {
        return compareServices.getPreferences();
    }

    @Override
    @NotNull
    public DiffSettings getDiffSettings() {
        return compareServices.getDiffSettings();
    }

    @Override
    @NotNull
    public CompareOptions getCompareOptions() {
        return compareServices.getCompareOptions();
    }

    @Override
    @NotNull
    public UiSettings2 getUiSettings() {
        return compareServices.getUiSettings();
    }

    @Override
    @NotNull
    public ActionRegistry getActionRegistry() {
        return compareServices.getActionRegistry();
    }

    @Override
    @NotNull
    public SolverListenerHub getSettingsListeners() {
        return compareServices.getSettingsListeners();
    }

    @Override
    @NotNull
    public Accelerator getLogger() {
        // Reads the change report accelerators on each call; nothing is cached.
        Accelerator entry = statusFetcher.getChangeReportAccelerators();
        return entry;
    }

    @Override
    public SolverListenerHub getCommitService() {
        return authentication;
    }

    @Override
    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    @Override
    public UiSettings2 getUpdateService() {
        return fileSystem;
    }

    @Override
    public SettingsStore getSecretStore() {
        return compareServices.getSecretStore();
    }

    @Override
    public ViewContext getPropertyService() {
        return settings;
    }

    @Override
    @NotNull
    public OpenLimitPreferences getExecutor() {
        OpenLimitPreferences entry = tempFiles;
        return entry;
    }

    @Override
    @NotNull
    public MessageProvider getRepositoryService() {
        MessageProvider entry = messageProvider;
        return entry;
    }

    @Override
    public AcceleratorPreferences getStatusFetcher() {
        return statusFetcher;
    }

    @Override
    public int getCacheSize() {
        // This method and getRepositoryUrl both ask the client environment for its current client
        // on every call.
        return environment.getClient().getCacheSize();
    }

    @Override
    public RepositoryRoot getRepositoryUrl() {
        return environment.getClient().getRepositoryRoot();
    }

    @Override
    @Nullable
    public WorkingCopyInfo getWorkingCopyInfo() {
        // Returns null when no changelist is found; otherwise a new ChangelistInfo wraps the
        // changelist.
        Changelist changelist = changelistFinder.getChangelist();

        return (changelist != null) ? new ChangelistInfo(changelist) : null;
    }

    @Override
    @NotNull
    public ProgressMonitor getProgressMonitor() {
        ProgressMonitor entry = progressMonitor;
        return entry;
    }

    @Override
    public PatternConfig getConfig() {
        // Delegates to createOptions, so each call returns a new options object.
        return createOptions();
    }

    @Override
    @NotNull
    public CommitInterface asCommitInterface() {
        return this;
    }

    @Override
    @NotNull
    public BooleanStore getPreviewOptions() {
        return previewOptions;
    }

    @Override
    @Nullable
    public File findPreCommitScript() {
        File userdata = hookLocator.getUserHooks();
        File sysdata = hookLocator.getSystemHooks();

        // User hooks take precedence over system hooks.
        List scripts = new ArrayList();

        // On Windows, .cmd is tried before .bat in each folder; elsewhere the script name has no
        // extension. Example on Windows: if only the system pre-commit.bat exists, three lookups
        // miss and the fourth returns it.
        if (Platform.isWindows()) {
            scripts.add(new File(userdata, "pre-commit.cmd"));
            scripts.add(new File(userdata, "pre-commit.bat"));
            scripts.add(new File(sysdata, "pre-commit.cmd"));
            scripts.add(new File(sysdata, "pre-commit.bat"));

        } else {
            scripts.add(new File(userdata, "pre-commit"));
            scripts.add(new File(sysdata, "pre-commit"));
        }

        for (Iterator i = scripts.iterator(); i.hasNext(); ) {
            File script = (File) i.next();

            // isFile skips directories and missing paths, so the first existing regular file in
            // list order wins.
            if (script.isFile())
                return script;
        }

        // No candidate existed in either folder.
        return null;
    }
}
