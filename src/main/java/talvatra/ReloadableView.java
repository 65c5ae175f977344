package talvatra;

/** A view that can reload its content from a fresh source and drop its selection. */
public interface ReloadableView {

    /** A new source the view reloads its content from. */
    RefreshSource createRefreshSource();

    /** Ends the loading state and drops the selection. */
    void clearSelection();

    /**
     * Whether the view is currently shown.
     */
    boolean isVisible();
}
