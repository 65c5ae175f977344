package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pairs the files whose names changed only in case: a missing versioned file (the left, old name)
 * with the unversioned file of the same name in another case (the right, new name).
 */
public final class CaseChangeResolver {
    private final Map missingByKey = new HashMap();
    private final Map unversionedByKey = new HashMap();

    /** A resolver over the missing and the unversioned locations of a status walk. */
    public CaseChangeResolver(@NotNull Set missing, @NotNull Set unversioned) {
        for (Iterator iterator = missing.iterator(); iterator.hasNext(); ) {
            RepositoryLocation location = (RepositoryLocation) iterator.next();
            // Two missing files whose names differ only in case share a key, and the later one
            // replaces the earlier.
            missingByKey.put(key(location), location);
        }
        for (Iterator iterator = unversioned.iterator(); iterator.hasNext(); ) {
            RepositoryLocation location = (RepositoryLocation) iterator.next();
            unversionedByKey.put(key(location), location);
        }
    }

    private static String key(RepositoryLocation location) {
        // Lower case with Locale.ROOT, so the key does not depend on the user's language:
        // "/w/Readme.txt" and "/w/README.txt" both give "/w/readme.txt".
        return location.getFile().getAbsolutePath().toLowerCase(Locale.ROOT);
    }

    /** The old-name side of the case change location belongs to, or null when it belongs to none. */
    @Nullable
    public RepositoryLocation getLeft(@NotNull RepositoryLocation location) {
        String key = key(location);
        RepositoryLocation left = (RepositoryLocation) missingByKey.get(key);
        RepositoryLocation right = (RepositoryLocation) unversionedByKey.get(key);
        // Both sides must exist, and a location equal to its other side is no case change.
        return left != null && right != null && !left.equals(right) ? left : null;
    }

    /** The new-name side of the case change location belongs to, or null when it belongs to none. */
    @Nullable
    public RepositoryLocation getRight(@NotNull RepositoryLocation location) {
        // The right side is given only when a left side was found for the same key.
        return getLeft(location) != null ? (RepositoryLocation) unversionedByKey.get(key(location)) : null;
    }
}
