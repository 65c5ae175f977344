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

    /** A new action that lists the program's windows and brings the chosen one to the front. */
    @NotNull
    Action createWindowAction(@NotNull DialogDisplayer parent);
}
