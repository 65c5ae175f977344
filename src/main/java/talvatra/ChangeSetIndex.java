package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the change set a working-copy path belongs to. */
public interface ChangeSetIndex {

    @Nullable
    ChangeSetInfo findChangeSetContaining(@NotNull RepositoryLocation location);

    /** The change set that holds the path, or null when it is in none (findChangeSetContaining). */
    @Nullable
    default ChangeSetInfo lookup(@NotNull RepositoryLocation location) {
        // Adds nothing to findChangeSetContaining; null means the location lies in no change set.
        return findChangeSetContaining(location);
    }
}
