package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The paths waiting to be applied, each with the stamp of its latest event; a path put again keeps
 * its place and takes the new stamp. Not synchronized: callers lock the map itself. Paths are kept
 * under their canonical key, since SvnPath itself cannot be a map key.
 */
final class PendingPathMap {
    private final Map pending = new LinkedHashMap();
    /**
     * Both maps use the same canonical keys and change together. Re-putting a key in a
     * LinkedHashMap keeps its position, which is why a path keeps its place.
     */
    private final Map paths = new LinkedHashMap();

    void put(SvnPath path, Object flags) {
        pending.put(path.getCanonicalKey(), flags);
        paths.put(path.getCanonicalKey(), path);
    }

    boolean isEmpty() {
        // Checking pending alone is enough, because both maps always hold the same keys.
        return pending.isEmpty();
    }

    /** The pending paths, oldest first, as a copy. */
    Collection keys() {
        return new ArrayList(paths.values());
    }

    /** Removes the path and gives its stamp, or null when it was not pending. */
    Object take(SvnPath path) {
        paths.remove(path.getCanonicalKey());
        return pending.remove(path.getCanonicalKey());
    }
}
