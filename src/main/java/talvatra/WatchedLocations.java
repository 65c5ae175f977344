package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The repository locations whose transactions are watched, each a {@link RevisionRangeSettings}. */
public final class WatchedLocations {
    private final List locations = new ArrayList();

    /**
     * The live list; changes to it change the watched locations.
     */
    @NotNull
    public List getLocations() {
        return locations;
    }
}
