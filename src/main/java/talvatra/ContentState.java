package talvatra;

import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;

/** The state of an item's properties in the working copy: unchanged, locally modified or in conflict. */
public enum ContentState {
    UNCHANGED,
    MODIFIED,
    CONFLICTED;

    /** The state of the status's properties. */
    @NotNull
    public static ContentState of(@NotNull Status2 status) {
        Kind kind = status.getPropStatus();
        // Conflicted is checked first; every kind but conflicted or modified counts as unchanged.
        if (kind == Kind.conflicted) {
            return CONFLICTED;
        }
        if (kind == Kind.modified) {
            return MODIFIED;
        }
        return UNCHANGED;
    }
}
