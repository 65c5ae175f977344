package talvatra;

import org.jetbrains.annotations.NotNull;

/** What the application gives the transactions window: its settings, log cache, licence, status and window actions. */
public interface FrameServices {

    @NotNull
    TransactionSettings getTransactionSettings();

    /** The log cache as it is now. */
    @NotNull
    CacheSnapshot getTransactionCache();

    @NotNull
    StatusActions getStatusActions();

    /** The working copy the window refreshes. */
    @NotNull
    RefreshTarget getRepositories();

    @NotNull
    SessionData getSessionData();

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
}
