package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A working-copy location with the repository URL it is checked out from, against which merged revisions are matched. */
public final class MergeInfoSource {
    @NotNull
    private final RepositoryLocation location;
    @NotNull
    private final SvnUrl url;

    /**
     * Both values are non-null. of() builds a source from a working copy, or none.
     */
    public MergeInfoSource(@NotNull RepositoryLocation location, @NotNull SvnUrl url) {
        this.location = location;
        this.url = url;
    }

    /** The location with its URL read from the working copy; null when the location has none, e.g. it is unversioned. */
    @Nullable
    public static MergeInfoSource of(@NotNull RepositoryLocation location, @NotNull ClientContext client) {
        // Without a URL no source is made, so callers handle null rather than a source without a
        // URL.
        SvnUrl url = ConflictInfoReader.getOptionalUrl(location, client);
        return url != null ? new MergeInfoSource(location, url) : null;
    }

    @NotNull
    public RepositoryLocation getLocation() {
        return this.location;
    }

    @NotNull
    public SvnUrl getUrl() {
        return this.url;
    }
}
