/*
 * Immutable pair of a repository URL and a non-negative revision, with value equality over both
 * fields and a "path@revision" text form.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LockInfo {
    public LockInfo(@NotNull SvnUrl path, long revision) {
        // Negative revisions are rejected by Check.check.
        Check.check(revision >= 0L);
        this.path = path;
        this.revision = revision;
    }

    @Override
    public String toString() {
        return this.path + "@" + this.revision;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact classes, so an instance never equals a subclass instance.
        if (o != null && this.getClass() == o.getClass()) {
            LockInfo that = (LockInfo) o;
            return this.revision == that.revision && this.path.equals(that.path);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.path.hashCode();
        // Folds the 64-bit revision into 32 bits by XOR-ing its high and low halves, then mixes
        // the result with the path hash using factor 31.
        result = 31 * result + (int) (this.revision ^ this.revision >>> 32);
        return result;
    }

    @NotNull
    public SvnUrl getPath() {
        SvnUrl result = this.path;

        return result;
    }

    /** The path under the name most callers use. */
    @NotNull
    public SvnUrl getUrl() {
        return this.path;
    }

    public long getRevision() {
        return this.revision;
    }


    private final SvnUrl path;
    private final long revision;
}
