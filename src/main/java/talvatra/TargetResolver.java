package talvatra;

import org.jetbrains.annotations.NotNull;

/** Resolves the revision side of a diff of one location. */
final class TargetResolver {

    private TargetResolver() {
    }

    /** The file at the given revision. */
    @NotNull
    static DiffTarget targetFor(@NotNull RepositoryLocation file, @NotNull ItemRevision revision) {
        // Only pairs the location with the revision; nothing is looked up in the repository here.
        return new DiffTarget(file, revision);
    }
}
