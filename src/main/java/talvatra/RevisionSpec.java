package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A revision, optionally with the URL it is taken at and a path below that URL; null means HEAD. */
public final class RevisionSpec {
    @Nullable
    private final SvnUrl target;
    @Nullable
    private final RepoPath path;
    /**
     * Null means HEAD; of(long) never gives null.
     */
    @Nullable
    private final Long revision;

    private RevisionSpec(@Nullable SvnUrl target, @Nullable RepoPath path, @Nullable Long revision) {
        this.target = target;
        this.path = path;
        this.revision = revision;
    }

    /** A bare revision number. */
    @NotNull
    public static RevisionSpec of(long revision) {
        // The long is boxed, so a bare revision never means HEAD.
        return new RevisionSpec(null, null, revision);
    }

    @NotNull
    public static RevisionSpec of(@NotNull SvnUrl target, @Nullable Long revision) {
        return new RevisionSpec(target, null, revision);
    }

    /** The URL at a revision, with the path below it to open. */
    @NotNull
    public static RevisionSpec of(@NotNull SvnUrl target, @Nullable RepoPath path, @Nullable Long revision) {
        return new RevisionSpec(target, path, revision);
    }

    @NotNull
    public static RevisionSpec of(@NotNull RevisionedItem item) {
        // The item's getPath() becomes the target, with no path below it; a null item revision
        // means HEAD.
        return new RevisionSpec(item.getPath(), null, item.getRevision());
    }

    /** The URL the revision is taken at; null for a bare revision. */
    @Nullable
    public SvnUrl getTarget() {
        return target;
    }

    /** The path below the URL to open, or null for the URL itself. */
    @Nullable
    public RepoPath getPegRevision() {
        return path;
    }

    /** The revision, or null for HEAD. */
    @Nullable
    public Long getTimestamp() {
        return revision;
    }
}
