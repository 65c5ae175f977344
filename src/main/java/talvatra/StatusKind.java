package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The kind of change a working-copy item shows in the commit and status views. */
public enum StatusKind {
    ADDED(StatusChange.ADDED),
    COPIED(StatusChange.COPIED),
    MOVED(StatusChange.MOVED),
    REPLACED(StatusChange.REPLACED),
    MODIFIED(StatusChange.MODIFIED),
    MERGED(StatusChange.MERGED),
    /**
     * Out of date records the same change as a modification.
     */
    OUT_OF_DATE(StatusChange.MODIFIED),
    CONFLICTED(StatusChange.CONFLICTED),
    MISSING(StatusChange.MISSING),
    /**
     * Blocked and inaccessible items both record an obstruction.
     */
    BLOCKED(StatusChange.OBSTRUCTED),
    INACCESSIBLE(StatusChange.OBSTRUCTED),
    UNVERSIONED(StatusChange.UNVERSIONED),
    /**
     * Phantom and uncommittable items record no change, so getChange returns null for them.
     */
    PHANTOM(null),
    UNCOMMITTABLE(null),
    NORMAL(StatusChange.NORMAL);

    /** Every kind. */
    public static final Set ALL = Collections.unmodifiableSet(EnumSet.allOf(StatusKind.class));
    /** Every kind of an item under version control. */
    public static final Set VERSIONED = Collections.unmodifiableSet(EnumSet.complementOf(EnumSet.of(UNVERSIONED, PHANTOM)));

    @Nullable
    private final StatusChange change;

    StatusKind(@Nullable StatusChange change) {
        this.change = change;
    }

    /** The kind's name as the commit list shows it, such as "Added" or "Out of date". */
    @NotNull
    public String getText() {
        // For example, OUT_OF_DATE becomes "out of date" and then "Out of date".
        String words = name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /** The change a committable item of this kind records; null for items that are no change. */
    @Nullable
    public StatusChange getChange() {
        return change;
    }

    /**
     * Classifies a file status by its text status: an addition with a copy source is a copy,
     * and a status of an item that is neither versioned nor unversioned is a phantom.
     */
    @NotNull
    public static StatusKind of(@NotNull Status2 status) {
        // Only the text status decides, except that a normal item with modified properties counts
        // as modified. This method never returns MOVED, OUT_OF_DATE or UNCOMMITTABLE.
        Kind kind = status.getTextStatus();
        if (kind == Kind.added) {
            // An addition with a copy source is a copy.
            return status.getCopyFrom() != null ? COPIED : ADDED;
        }
        if (kind == Kind.replaced) {
            return REPLACED;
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
        // Deleted items are classed as missing.
        if (kind == Kind.missing || kind == Kind.deleted) {
            return MISSING;
        }
        if (kind == Kind.obstructed) {
            return BLOCKED;
        }
        if (kind == Kind.incomplete) {
            return INACCESSIBLE;
        }
        if (kind == Kind.unversioned) {
            return UNVERSIONED;
        }
        if (kind == Kind.normal) {
            return status.isPropModified() ? MODIFIED : NORMAL;
        }
        // Every other text status, such as ignored or external, ends here.
        return PHANTOM;
    }
}
