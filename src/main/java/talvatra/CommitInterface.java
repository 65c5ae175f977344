package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The services a commit works with, beyond the property services: the client environment, the trackers of files, locks and transactions, and what the commit shows about its working copy. */
public interface CommitInterface extends PropertyServiceProvider {
    ClientEnvironment getHistoryService();

    LockManager getLogService();

    FileTracker getStatusService();

    TransactionManager getTransactionManager();

    AcceleratorPreferences getStatusFetcher();

    /** The size of the client's cache, read anew on each call. */
    int getCacheSize();

    /** The root of the working copy committed from. */
    RepositoryRoot getRepositoryUrl();

    /** What the commit shows about its working copy, such as the changelist it commits; null when there is nothing to show. */
    @Nullable
    WorkingCopyInfo getWorkingCopyInfo();

    /**
     * Never null, so callers build their progress monitors from it without a check.
     */
    @NotNull
    ProgressMonitor getProgressMonitor();

    /** The on/off options of the commit window's change preview (ignore case, white space, line numbers), kept while the session lasts. */
    @NotNull
    BooleanStore getPreviewOptions();
}
