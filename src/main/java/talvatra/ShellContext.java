package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The application as the desktop-shell integration reaches it: the services its commands use and the windows the socket command server opens. */
public interface ShellContext {

    /**
     * The checkout service of the shell's commands.
     */
    @NotNull
    CheckoutService getCheckoutService();

    /**
     * Among other things it tells whether the application works offline, which the working-copy
     * settings of shell commands are filled with.
     */
    @NotNull
    ViewContext getViewContext();

    /**
     * The commit options of the shell's commands.
     */
    @NotNull
    CommitOptions getCommitOptions();

    /** The commit settings: the earlier log messages the commit dialog offers and adds to. */
    @NotNull
    CommitSettings getCommitSettings();

    /** The names of the main window's menus, for texts that point at a menu item. */
    @NotNull
    MenuNames getMenuNames();

    /** The open projects, by their files. */
    @NotNull
    ProjectRegistry getRepositoryCache();

    /** Whether a shell command on files of no open project opens a new project for them. */
    boolean isCreateIfMissing();

    /** When the shell integration last checked the status cache. */
    @NotNull
    CacheSchedule getSchedule();

    /**
     * The current session with the desktop shell; its state tracker follows the shell's requests.
     */
    @NotNull
    Session getSession();

    /** Where the status cache's SSH connection requests go. */
    @NotNull
    SshRelay getHistoryCache();

    /** Runs the shell integration's background work: streaming file states to the shell and the status cache tasks. */
    @NotNull
    ProgressSink getExecutor();

    /** The status cache's connection state, as its configuration dialog and connections use it. */
    @NotNull
    ConnectionErrorListener getCacheStatus();

    /** The log and compare services of the log views the shell commands open. */
    @NotNull
    LogEnvironment getLogEnvironment();

    /** The repository services of a command's log: the branch and tag layouts, the command's working copy, the log cache and stored passwords. */
    @NotNull
    RepositoryContext3 getRepositoryContext(@NotNull FileCommandContext command);

    /** Makes the windows the log views open. */
    @NotNull
    WindowFactoryApi getWindowFactory();

    /** Builds the message fields of the dialogs the log views open. */
    @NotNull
    MessageTextPanelFactory getMessageFactory();

    /** Makes the client contexts the log views' jobs run with. */
    @NotNull
    ContextFactory getContextFactory();

    /** The project defaults new checkouts and projects start from. */
    @NotNull
    ProjectDefaultsFile getProjectDefaults();

    /** The stored SSH logins, by server address. */
    @NotNull
    CredentialsStore getCredentialsStore();

    /** Makes the output windows of a command started from the shell, which its background commands run in; one is open at a time. */
    @NotNull
    OutputPanelFactory createOutputWindows(@NotNull FileCommandContext command);

    /** Quits the application; runs on the UI thread. */
    void exit();

    /** Opens the repository browser; runs on the UI thread. */
    void openRepositoryBrowser();

    /** Opens the transactions window; runs on the UI thread. */
    void openTransactions();

    /** Opens the project window on the directory, or the main window when it is null. */
    void openFrame(@Nullable File directory);

    /** The application's current session with the desktop shell. */
    interface Session {

        /**
         * The tracker that follows this session's requests for file states.
         */
        @NotNull
        StateTracker getStateTracker();
    }

    /** Follows the shell's requests, so the file states are refreshed while the shell asks for them. */
    interface StateTracker {

        /** The shell started to stream file states. */
        void begin();

        /** The shell asked for the commands of a selection. */
        void refresh();

        /** The shell started a command. */
        void beginExecution();
    }

    /** Serves an SSH connection the status cache asks the application to open for it. */
    interface SshRelay {

        /** Opens the connection for user at host (for svn+ssh when svnPlusSsh is 1) and relays it over the streams until either side closes. */
        void handleSsh(long connectionId, @NotNull String realm, int svnPlusSsh, @NotNull String user, @NotNull String host,
                       @NotNull InputStream in, @NotNull OutputStream out) throws IOException;
    }
}
