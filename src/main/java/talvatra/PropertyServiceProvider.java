package talvatra;

/** The services the property dialogs work with: listeners told of setting changes, the UI settings that keep their bounds and options, the licence context, and the repository's messages. */
public interface PropertyServiceProvider {
    SolverListenerHub getCommitService();

    UiSettings2 getUpdateService();

    ViewContext getPropertyService();

    MessageProvider getRepositoryService();
}
