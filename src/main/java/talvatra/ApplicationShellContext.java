package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The application as the shell integration reaches it: the program's settings, licence and background queue from the project factory, and the main project window with its tools, which the shell's windows open from. */
final class ApplicationShellContext implements ShellContext {

    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final ProjectWindow window;
    private final ShellProjectRegistry projects;
    private final CacheSchedule schedule = new CacheSchedule();
    private final MenuNames menuNames = new MenuNames();
    private final ShellSshRelay sshRelay;
    private final ProjectViewServices viewServices;
    private final CheckoutService checkoutService;
    /** Made on first use, on the UI thread. */
    @Nullable
    private ShowTransactionsAction transactions;
    /** Whether the output windows close themselves once their commands succeeded; kept while the program runs. */
    private boolean autoCloseOutput = true;

    ApplicationShellContext(@NotNull ProjectFactory factory, @NotNull ProjectWindow window) {
        this.factory = factory;
        this.window = window;
        // The shell side reaches the factory's project registry only through this wrapper.
        this.projects = new ShellProjectRegistry(factory.getProjectRegistry());
        this.sshRelay = new ShellSshRelay(factory.getSshSettings());
        this.viewServices = new ProjectViewServices(window, factory, window.getDialogDisplayer());
        // One checkout service for the whole context, shared by all shell commands.
        this.checkoutService = new CheckoutService(factory.getSettingsStore().getProjectDefaults(), viewServices);
    }

    /** The file states the shell is answered with, from the status cache, which follows the shell's requests as the session. */
    @NotNull
    StatesProcessor getStates() {
        return factory.getStatusCache().getStates();
    }

    /** Where the shell integration applies, as the preferences set it. */
    @NotNull
    ApplicabilitySettings getApplicability() {
        return factory.getSettingsStore().getSettings().getApplicability();
    }

    @Override
    @NotNull
    public CheckoutService getCheckoutService() {
        return checkoutService;
    }

    @Override
    @NotNull
    public ViewContext getViewContext() {
        // The factory's licence serves as the view context. CommandWindowContext.getSettings reads
        // its offline state from it.
        return factory.getLicense();
    }

    @Override
    @NotNull
    public CommitOptions getCommitOptions() {
        return window.getProjectTools().getCommitOptions();
    }

    @Override
    @NotNull
    public CommitSettings getCommitSettings() {
        return factory.getCommitSettings();
    }

    @Override
    @NotNull
    public MenuNames getMenuNames() {
        return menuNames;
    }

    @Override
    @NotNull
    public ProjectRegistry getRepositoryCache() {
        return projects;
    }

    /** Set by the "shellIntegration.createProjectIfMissing" property, on by default. */
    @Override
    public boolean isCreateIfMissing() {
        // Read on every call, so a change of the property holds from the next request.
        return Constants.getBoolean("shellIntegration.createProjectIfMissing", true);
    }

    @Override
    @NotNull
    public CacheSchedule getSchedule() {
        return schedule;
    }

    @Override
    @NotNull
    public Session getSession() {
        return factory.getStatusCache();
    }

    @Override
    @NotNull
    public SshRelay getHistoryCache() {
        return sshRelay;
    }

    @Override
    @NotNull
    public ProgressSink getExecutor() {
        return factory.getProgressSink();
    }

    @Override
    @NotNull
    public ConnectionErrorListener getCacheStatus() {
        return window.getProjectTools().getConnectionListener();
    }

    @Override
    @NotNull
    public LogEnvironment getLogEnvironment() {
        return window.getProjectTools();
    }

    /** The branch and tag layouts are the program's; the working copy is the command's. */
    @Override
    @NotNull
    public RepositoryContext3 getRepositoryContext(@NotNull FileCommandContext command) {
        // A method reference, so the layouts are fetched from the factory on each use, not when
        // the context is made.
        LocationResolver resolver = factory::getTagBranchLayouts;
        WorkingCopyHolder holder = new WorkingCopyHolder() {
            @Override
            @NotNull
            public ItemRevision getItemRevision() {
                return command.wrap(command);
            }
        };
        SettingsStore2 settings = factory.getSettingsStore();
        // The log cache, passwords and UI settings all come from the factory's one settings store.
        return new RepositoryContext3(resolver, holder, window, settings.getLogCache(), settings.getPasswords(), settings.getUiSettings(), null,
                LoggerFactory.getLogger("talvatra.shell.repository"), factory.getProgressSink());
    }

    @Override
    @NotNull
    public WindowFactoryApi getWindowFactory() {
        return window.getWindowFactory();
    }

    /** Message fields in the project window's text style; nothing of their edits is kept. */
    @Override
    @NotNull
    public MessageTextPanelFactory getMessageFactory() {
        ChangeCallback edits = () -> {
        };
        return DefaultMessageTextPanelFactory.create(edits, viewServices);
    }

    @Override
    @NotNull
    public ContextFactory getContextFactory() {
        return viewServices;
    }

    @Override
    @NotNull
    public ProjectDefaultsFile getProjectDefaults() {
        return factory.getSettingsStore().getProjectDefaults();
    }

    @Override
    @NotNull
    public CredentialsStore getCredentialsStore() {
        return factory.getSshSettings();
    }

    @Override
    public void exit() {
        factory.getApplication().exit();
    }

    @Override
    @NotNull
    public OutputPanelFactory createOutputWindows(@NotNull FileCommandContext command) {
        CommandWindowContext context = new CommandWindowContext(command);
        // The one CommandWindowContext fills two of the factory's parameters, as it implements
        // several of the interfaces it needs.
        return new OutputPanelFactory(window.getProjectTools(), factory.getProgressSink(), context, window, context, window.getWindowFactory(), null);
    }

    /** A new repository browser window on the repository of the main window's working copy. */
    @Override
    public void openRepositoryBrowser() {
        // Each call makes a new browser context and so a new window.
        RepositoryBrowserAction.create(new ApplicationBrowserContext(factory, window, viewServices)).execute();
    }

    /** One transactions window: a second request brings it to the front. */
    @Override
    public void openTransactions() {
        // Made once and kept, so every later request runs the same action.
        if (transactions == null) {
            transactions = new ShowTransactionsAction(factory, window);
        }
        toFront();
        transactions.execute();
    }

    /** A directory of a known project (or, when allowed, of a working copy of none) opens that project in the main window; the window work runs on the UI thread. */
    @Override
    public void openFrame(@Nullable File directory) {
        // The project is looked up on the calling thread, before the UI work. It is null when no
        // directory is given, or when none is known and none may be created.
        Project project = directory != null ? projects.get(directory, isCreateIfMissing()) : null;
        // The main window is brought to the front even when no project was found.
        Environment.invokeLater(() -> {
            if (project != null) {
                window.reloadProject(project, null);
            }
            // Runs after reloadProject, so the window comes forward with the new project.
            toFront();
        });
    }

    private void toFront() {
        Shell shell = window.getDialogDisplayer().getShell();
        // The main shell may not exist yet or may already be closed; then nothing is raised.
        if (shell != null && !shell.isDisposed()) {
            // Unminimized first, so the shell that forceActive activates is also shown.
            shell.setMinimized(false);
            shell.forceActive();
        }
    }

    /** The project a shell command's output window works for: the command's project and working copy, with the program's settings and services. */
    private final class CommandWindowContext implements ProjectCommandContext, Preferences, ProjectCommandContext.OutputSettings,
            ProjectCommandContext.RepositorySetup {
        @NotNull
        private final FileCommandContext command;

        CommandWindowContext(@NotNull FileCommandContext command) {
            this.command = command;
        }

        @Override
        @NotNull
        public FileSet getFiles() {
            // Requires the command to have a project.
            return Preconditions.checkNotNull(command.getProject()).getFileSet();
        }

        @Override
        @NotNull
        public WorkingCopy getWorkingCopy() {
            // Requires the command to have a working copy.
            return Preconditions.checkNotNull(command.getWorkingCopy());
        }

        /** New project windows, the repository browser and the transactions window, as the shell opens them. */
        @Override
        @NotNull
        public WindowActions getIcons() {
            // Each action does its work only when performed, not when the actions are built.
            return new WindowActions(new Action(AppMenuLabels.getNewWindowLabel()) {
                @Override
                protected void perform() {
                    ProjectWindow.create(factory).open();
                }
            }, new Action(RepositoryBrowserLabels.getBrowserLabel()) {
                @Override
                protected void perform() {
                    openRepositoryBrowser();
                }
            }, new Action(TransactionTexts.getShowTransactionsLabel()) {
                @Override
                protected void perform() {
                    openTransactions();
                }
            });
        }

        @Override
        @NotNull
        public Settings getSettings() {
            // The offline state is read on each call, not kept.
            return () -> getViewContext().isOffline();
        }

        @Override
        @NotNull
        public OutputSettings getOutputSettings() {
            return this;
        }

        @Override
        public boolean isAutoClose() {
            // One flag for all output windows of this context, so a change made in one holds for
            // the next window opened.
            return autoCloseOutput;
        }

        @Override
        public void setAutoClose(boolean autoClose) {
            autoCloseOutput = autoClose;
        }

        @Override
        @Nullable
        public ProjectSettingsStore getProjectSettings() {
            // Requires the command to have a project, even though the result may be null.
            return Preconditions.checkNotNull(command.getProject()).getRepository();
        }

        @Override
        @NotNull
        public Logger getPreferences() {
            // The same logger name as getRepositoryContext uses for shell commands.
            return LoggerFactory.getLogger("talvatra.shell.repository");
        }

        @Override
        @NotNull
        public ClientContext createContext(@Nullable ContextRequest request, @Nullable DialogDisplayer dialogs) {
            return getWorkingCopy().createContext();
        }

        @Override
        @NotNull
        public LogCache getRepositoryProvider() {
            return factory.getSettingsStore().getLogCache();
        }

        @Override
        @NotNull
        public SettingsStore getRevisionProvider() {
            return factory.getSettingsStore().getPasswords();
        }

        @Override
        @NotNull
        public UiSettings2 getViewProvider() {
            return factory.getSettingsStore().getUiSettings();
        }

        @Override
        @Nullable
        public ConnectionPool getCacheProvider() {
            return null;
        }

        @Override
        @NotNull
        public RepositorySetup getRepositoryContext() {
            return this;
        }

        @Override
        @NotNull
        public ProjectDefaultsFile getOptions() {
            // Delegates to the outer class, like getAuthenticator and getEventQueue.
            return getProjectDefaults();
        }

        @Override
        @NotNull
        public CredentialsStore getAuthenticator() {
            return getCredentialsStore();
        }

        @Override
        @NotNull
        public FrameServices getServices() {
            return new FrameServicesImpl(factory, window);
        }

        @Override
        @NotNull
        public MessageTextPanelFactory getEventQueue() {
            return getMessageFactory();
        }

        @Override
        public ApplicationContext getContext() {
            return viewServices.getContext();
        }

        @Override
        public ContextHandle create(ContextRequest request, @Nullable DialogDisplayer displayer) {
            return viewServices.create(request, displayer);
        }

        @Override
        public ViewOptions getConfig() {
            return viewServices.getConfig();
        }

        /** The repository of the command's working copy. */
        @Override
        public String toEncodedString() {
            return command.toEncodedString();
        }

        @Override
        @NotNull
        public TagBranchLayouts getLayouts() {
            return factory.getTagBranchLayouts();
        }
    }
}
