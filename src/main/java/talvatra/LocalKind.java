package talvatra;

import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The kind of change a working-copy directory shows, by its local status. */
public enum LocalKind {
    NORMAL(StatusChange.NORMAL),
    /**
     * The only kind without a change.
     */
    EXTERNAL(null),
    UNVERSIONED(StatusChange.UNVERSIONED),
    /**
     * Ignored items record the same change as unversioned ones.
     */
    IGNORED(StatusChange.UNVERSIONED),
    ADDED(StatusChange.ADDED),
    COPIED(StatusChange.COPIED),
    REPLACED(StatusChange.REPLACED),
    DELETED(StatusChange.DELETED),
    MODIFIED(StatusChange.MODIFIED),
    MERGED(StatusChange.MERGED),
    CONFLICTED(StatusChange.CONFLICTED),
    MISSING(StatusChange.MISSING),
    OBSTRUCTED(StatusChange.OBSTRUCTED);

    @Nullable
    private final StatusChange change;

    LocalKind(@Nullable StatusChange change) {
        this.change = change;
    }

    /** The change a committable item of this kind records; null for the root of an external, which is no change. */
    @Nullable
    public StatusChange getChange() {
        return change;
    }

    /** Classifies a directory status by its text status; an addition with a copy source is a copy. */
    @NotNull
    public static LocalKind of(@NotNull LocalStatus status) {
        // Checked first, so an external's own text status is never looked at.
        if (status.isExternal()) {
            return EXTERNAL;
        }
        Kind kind = status.getTextStatus();
        if (kind == Kind.unversioned) {
            return UNVERSIONED;
        }
        if (kind == Kind.ignored) {
            return IGNORED;
        }
        if (kind == Kind.added) {
            // An addition with a copy source is classed as a copy.
            return status.getCopyFrom() != null ? COPIED : ADDED;
        }
        if (kind == Kind.replaced) {
            return REPLACED;
        }
        if (kind == Kind.deleted) {
            return DELETED;
        }
        if (kind == Kind.modified) {
            return MODIFIED;
        }
        if (kind == Kind.merged) {
            return MERGED;
        }
        if (kind == Kind.conflicted) {
            return CONFLICTED;
        }
        // An incomplete directory counts as missing.
        if (kind == Kind.missing || kind == Kind.incomplete) {
            return MISSING;
        }
        if (kind == Kind.obstructed) {
            return OBSTRUCTED;
        }
        // Any other text status, such as normal, gives MODIFIED when the properties changed, else
        // NORMAL.
        return status.isPropModified() ? MODIFIED : NORMAL;
    }
}
