package talvatra;

/** A view listing the watched repository locations, shown again after the list changed. */
public interface WatchedLocationsView {

    /**
     * Called after the watched list changed, so the view shows it again.
     */
    void refresh();
}
