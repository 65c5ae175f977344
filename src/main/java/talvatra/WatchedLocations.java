package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The repository locations whose transactions are watched, each a {@link RevisionRangeSettings}. */
public final class WatchedLocations {
    private final List locations;

    /** Watches the locations of the given list, which stays shared. */
    public WatchedLocations(@NotNull List locations) {
        // Kept as given, not copied, so the caller and this object always see the same list.
        this.locations = locations;
    }

    /**
     * The live list; changes to it change the watched locations.
     */
    @NotNull
    public List getLocations() {
        return locations;
    }
}
