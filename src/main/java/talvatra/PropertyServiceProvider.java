package talvatra;

/** The services the property dialogs work with: listeners told of setting changes, the UI settings that keep their bounds and options, the licence context, and the repository's messages. */
public interface PropertyServiceProvider {
    /**
     * Each getter's return type, not its name, tells which service it gives.
     */
    SolverListenerHub getCommitService();

    /**
     * Keeps the dialogs' bounds and options.
     */
    UiSettings2 getUpdateService();

    /** The store that keeps the secrets of stored settings out of the settings files. */
    SettingsStore getSecretStore();

    ViewContext getPropertyService();

    MessageProvider getRepositoryService();

    /** The log service the compare viewers of the dialogs are handed. */
    LockManager getLogService();

    /** Where the viewers' status updates come from. */
    FileTracker getStatusService();
}
