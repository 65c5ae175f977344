/*
 * Immutable record of one annotated revision: author, date, message, repository path and an
 * optional merge source, with the revision number and URL read from a LockInfo. A null LockInfo
 * marks the entry missing, making getRevision and getRepositoryUrl return null.
 */
package talvatra;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

final class RevisionEntry implements AnnotatedRevision {
    private final LockInfo revision;
    private final RepoPath context;
    private final String author;
    private final Date date;
    private final String message;
    private final LockInfo mergeSource;

    public RevisionEntry(@Nullable LockInfo revision, @Nullable RepoPath context,
                         @Nullable String author, @Nullable Date date, @Nullable String message,
                         @Nullable LockInfo mergeSource) {
        this.revision = revision;
        this.context = context;
        this.author = author;
        this.date = date;
        this.message = message;
        this.mergeSource = mergeSource;
    }

    @Override
    public boolean isMissing() {
        return this.revision == null;
    }

    @Override
    public Long getRevision() {
        return this.revision != null ? this.revision.getRevision() : null;
    }

    @Override
    @Nullable
    public RepoPath getContext() {
        return this.context;
    }

    @Override
    public int hashCode() {
        // The long revision is reduced modulo Integer.MAX_VALUE to fit an int, so 2147483652
        // hashes to 5; missing entries hash to -1.
        return this.revision != null ? (int) (this.revision.getRevision() % Integer.MAX_VALUE) : -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && this.getClass() == obj.getClass()) {
            // Only the LockInfo is compared; author, date and message play no part, so entries for
            // the same revision are equal.
            return Objects.equals(this.revision, ((RevisionEntry) obj).revision);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return (this.revision != null ? this.revision.getRevision() : -1L) + DebugUtil.describe(this);
    }

    @Override
    @Nullable
    public String getAuthor() {
        return this.author;
    }

    @Override
    @Nullable
    public Date getDate() {
        return this.date;
    }

    @Override
    @Nullable
    public String getMessage() {
        return this.message;
    }

    @Nullable
    public SvnUrl getRepositoryUrl() {
        return this.revision != null ? this.revision.getUrl() : null;
    }

    @Nullable
    public Long findRevisionNumber() {
        // Negative revisions count as absent: -5 yields null here and -1 from getRevisionNumber,
        // while getRevision still returns -5.
        return this.revision != null && this.revision.getRevision() >= 0L ? this.revision.getRevision() : null;
    }

    public long getRevisionNumber() {
        return this.revision != null && this.revision.getRevision() >= 0L ? this.revision.getRevision() : -1L;
    }

    @Nullable
    public LockInfo getMergeSource() {
        return this.mergeSource;
    }
}
