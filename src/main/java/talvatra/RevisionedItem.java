/*
 * Immutable repository URL with an optional revision, where a null revision means HEAD, as
 * toString shows. of maps revision -1 to null and a null path to a null result. fromPathRevision
 * converts a LockInfo, keeping its revision.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionedItem implements RevisionLocation, CopyPair {
    @Nullable
    public static RevisionedItem of(@Nullable SvnUrl path, long revision) {
        // For example, of(url, -1) gives url@HEAD. of(url, -5) keeps -5, which the constructor
        // check rejects.
        return ofNullable(path, revision != -1L ? new Long(revision) : null);
    }

    @NotNull
    public static RevisionedItem fromPathRevision(@NotNull LockInfo pathRevision) {
        RevisionedItem result = create(pathRevision.getPath(), new Long(pathRevision.getRevision()));

        return result;
    }

    @Nullable
    public static RevisionedItem ofNullable(@Nullable SvnUrl path, @Nullable Long revision) {
        return path != null ? create(path, revision) : null;
    }

    @NotNull
    public static RevisionedItem create(@NotNull SvnUrl path, @Nullable Long revision) {
        RevisionedItem result = new RevisionedItem(path, revision);

        return result;
    }

    private RevisionedItem(@NotNull SvnUrl path, @Nullable Long revision) {
        // Allows either no revision or a non-negative one.
        Check.check(revision == null || revision >= 0L);
        this.path = path;
        this.revision = revision;
    }

    @Override
    public String toString() {
        return this.path.toString() + "@" + (this.revision != null ? this.revision : "HEAD");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RevisionedItem) {
            RevisionedItem that = (RevisionedItem) obj;
            return Objects.equals(this.path, that.path) && Objects.equals(this.revision, that.revision);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only the path is hashed. This stays consistent with equals, but items that differ only
        // in revision share a hash.
        return this.path.hashCode();
    }

    public SvnUrl getPath() {
        return this.path;
    }

    /** The item's URL as the source of a copy, at the item's revision. */
    @NotNull
    @Override
    public RepositoryTarget getSource() {
        return this.path;
    }

    public Long getRevision() {
        return this.revision;
    }

    private final SvnUrl path;
    private final Long revision;
}
