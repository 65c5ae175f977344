package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One side of a diff: a file location, at a revision or, without one, as it is in the working copy. */
public final class DiffTarget {

    @NotNull
    private final RepositoryLocation location;
    @Nullable
    private final ItemRevision revision;

    public DiffTarget(@NotNull RepositoryLocation location, @Nullable ItemRevision revision) {
        this.location = location;
        this.revision = revision;
    }

    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }

    /** The revision of the side, or null for the working copy file. */
    @Nullable
    public ItemRevision getRevision() {
        return revision;
    }

    @Override
    public String toString() {
        // With a revision this prints location@revision, for example location@12; without one,
        // just the location.
        return revision != null ? location + "@" + revision : String.valueOf(location);
    }
}
