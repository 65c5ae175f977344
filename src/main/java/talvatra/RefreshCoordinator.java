package talvatra;

/** Runs the refreshes of the windows that show watched repository locations, one window at a time. */
public interface RefreshCoordinator {

    /** Refreshes the view for the given reason; a forced refresh also reloads what is cached. */
    void refresh(ReloadableView view, RefreshKind kind, boolean force);

    /** Refreshes everything the view shows. */
    default void refresh(ReloadableView view, boolean force) {
        // The same as a refresh of kind ALL; implementations need only the three-argument method.
        refresh(view, RefreshKind.ALL, force);
    }

    /** Forgets the view, which is closing; a refresh still running for it is dropped. */
    void unregister(ReloadableView view);
}
