package talvatra;

import org.jetbrains.annotations.Nullable;

/** What the repository reports for a directory: no change, a change of one kind, or an obstruction. */
public enum RemoteStatus {
    NONE,
    ADDED,
    DELETED,
    MODIFIED,
    REPLACED,
    OBSTRUCTED;

    /** True for a remote change (added, deleted, modified or replaced); an obstruction is no change. */
    public static boolean isChanged(@Nullable RemoteStatus status) {
        // NONE and null give false as well.
        return status == ADDED || status == DELETED || status == MODIFIED || status == REPLACED;
    }
}
