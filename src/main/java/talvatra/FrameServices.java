package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the application gives the transactions window: its settings, log cache, licence, status and window actions. */
public interface FrameServices {

    /**
     * The settings whose watched-URLs flag FrameOptionsAction reads and toggles.
     */
    @NotNull
    TransactionSettings getTransactionSettings();

    /** The log cache as it is now. */
    @NotNull
    CacheSnapshot getTransactionCache();

    /**
     * Must not return null; the window's status actions come from here.
     */
    @NotNull
    StatusActions getStatusActions();

    /** The working copy the window refreshes. */
    @NotNull
    RefreshTarget getRepositories();

    /**
     * Must not return null; the window's session data comes from here.
     */
    @NotNull
    SessionData getSessionData();

    /**
     * Must not return null; the window's view settings come from here.
     */
    @NotNull
    ViewSettings getViewSettings();

    /** The branch and tag layouts the window's entries are grouped by. */
    @NotNull
    TagBranchLayouts getLayoutsConfig();

    /** Runs the window's background tasks. */
    @NotNull
    TaskRunner getTaskRunner();

    /** Builds the panels that show and edit log messages. */
    @NotNull
    MessageTextPanelFactory getMessageFactory();

    /** Where the window's log work is handed to run. */
    @NotNull
    ProgressSink getNodeFactory();

    /** A new action that lists the program's windows and brings the chosen one to the front. */
    @NotNull
    Action createWindowAction(@NotNull DialogDisplayer parent);

    /** The date formats the window's revisions panel builds its tree with. */
    @NotNull
    PanelEnvironment getFactoryHolder();

    /** The program's log services, which the window's log views share with the other windows. */
    @NotNull
    LogEnvironment getLogOptions();

    /** The services of a repository view whose work runs on the holder's clients, with dialogs over the parent. */
    @NotNull
    ViewContext2 createViewContext(@NotNull WorkingCopyHolder holder, @NotNull DialogDisplayer parent);

    /**
     * The repository services of the window's log: the window's layouts and clients, its log
     * messages and the connections of its repository view.
     */
    @NotNull
    RepositoryContext3 createLogSource(@NotNull Configurable window, @NotNull WorkingCopyHolder holder, @NotNull LogMessageProvider messages,
                                       @Nullable ConnectionPool connections);

    /** The program's services, as the other windows are reached through them. */
    @NotNull
    FrameServices getServices();

    /** The link to the program's window of the given kind ("project"), which the window shows. */
    @NotNull
    ProjectLink lookup(@NotNull String kind);

    /** The program's windows and its settings. */
    @NotNull
    ApplicationContext getApplicationContext();

    /** Where the window keeps its bounds. */
    @NotNull
    WindowStateSource getWindowStateSource();

    /**
     * Gives the window's action keys and layout ids through FrameConfigs.
     */
    @NotNull
    FrameConfigs getFrameConfigs();

    /**
     * Gives the action that opens documentation pages through PageActions.
     */
    @NotNull
    PageActions getPageActions();

    /**
     * Gives the saved window layouts through Layouts.
     */
    @NotNull
    Layouts getLayouts();

    /** Whether the program has finished starting, so that its windows and settings can be reached. */
    boolean isReady();

    /** The Subversion options the window's clients take: those of the project window it was opened from. */
    @Nullable
    ConfigOptionsProvider getState();

    /** Makes the client sources of the window's work. */
    @NotNull
    ItemRevisionBuilderFactory getBuilderFactory();

    /** The defaults of the program's projects. */
    @NotNull
    ProjectDefaultsFile getProjectDefaults();

    /** The program's options, which the window's child windows take. */
    @NotNull
    OptionSet2 getOptions();

    /** The working copy files the window's log work starts from: the window has none of its own. */
    @NotNull
    FileSet getOptionsHolder();

    /** The stored SSH credentials. */
    @NotNull
    CredentialsStore getConfig();

    /** The fields of the entries the window's search looks in. */
    @NotNull
    FilterSettings getFilterSettings();

    /** What the window keeps between runs: its watched locations, seen revisions and display settings. */
    @NotNull
    TransactionStore getSession();

    /** The licence in force. */
    @NotNull
    ViewContext getApplication();

    /** The program's log cache, which edits of log messages keep up to date. */
    @NotNull
    LogCache getLogCache();

    /** Shows the program's About dialog. */
    @NotNull
    AboutDialogLauncher getInfoSource();

    /** Where the arrangements of the program's window panels are stored. */
    @NotNull
    ProjectLayoutAccessor getFrameSettings();

    /** The windows and views that follow the program's settings. */
    @NotNull
    SolverListenerHub getEvents();

    /** Where the program's windows keep their bounds. */
    interface WindowStateSource {

        /**
         * Must not return null.
         */
        @NotNull
        WindowStateStore getStore();
    }

    /** The action keys and layout ids of the program's windows. */
    interface FrameConfigs {

        /**
         * Must not return null.
         */
        @NotNull
        TransactionFrameKeys getTransactionFrameKeys();
    }

    /** The actions that open pages of the program's documentation. */
    interface PageActions {

        /**
         * Must not return null.
         */
        @NotNull
        OpenPageAction getOpenPageAction();
    }

    /** The saved window layouts. */
    interface Layouts {

        /**
         * Must not return null.
         */
        @NotNull
        LayoutProvider getProvider();
    }
}
