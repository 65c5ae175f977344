package talvatra;

import org.jetbrains.annotations.NotNull;

/** The state of a file of a working copy, as move detection and the change views tell files apart. */
public enum FileState {
    UNCHANGED,
    MODIFIED,
    ADDED,
    COPIED,
    MOVED,
    REPLACED,
    DELETED,
    CONFLICT,
    MISSING,
    OBSTRUCTED,
    INCOMPLETE,
    UNVERSIONED,
    IGNORED,
    NESTED_ROOT,
    REMOTE;

    /** The state of the file with the given status; a file added with history counts as copied. */
    @NotNull
    public static FileState fromStatus(@NotNull RemoteStatus2 status) {
        switch (status.getState()) {
            case obstructed:
                return OBSTRUCTED;
            case incomplete:
                return INCOMPLETE;
            case conflict:
                return CONFLICT;
            case missing:
                return MISSING;
            case unversioned:
                return UNVERSIONED;
            case removed:
                return DELETED;
            case added:
                return ADDED;
            case replaced:
                return REPLACED;
            case copied:
            // Scheduled with history, as a copy is, so it counts as copied rather than added.
            case history_scheduled:
                return COPIED;
            case moved:
                return MOVED;
            // A history-scheduled file with changes counts as modified, not copied.
            case history_scheduled_modified:
            case modified:
                return MODIFIED;
            case ignored:
                return IGNORED;
            case nested_root:
                return NESTED_ROOT;
            case remote:
                return REMOTE;
            case unchanged:
            // Unchanged and every state not listed above map to UNCHANGED.
            default:
                return UNCHANGED;
        }
    }
}
