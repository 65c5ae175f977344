package talvatra;

import org.jetbrains.annotations.NotNull;

/** The state a directory of a working copy shows in the directory tree. */
public enum DirectoryState {
    UNCHANGED,
    MODIFIED,
    ADDED,
    COPIED,
    MOVED,
    HISTORY_SCHEDULED,
    HISTORY_SCHEDULED_MODIFIED,
    REPLACED,
    REMOVED,
    CONFLICT,
    MISSING,
    OBSTRUCTED,
    INCOMPLETE,
    UNVERSIONED,
    IGNORED,
    NESTED_ROOT,
    /** An unversioned directory between a versioned parent and an external below it. */
    AUXILIARY,
    /** A directory that exists only in the repository. */
    REMOTE;

    /** The state of a directory as its status reports it. */
    @NotNull
    public static DirectoryState fromDirectoryStatus(@NotNull LocalStatus status) {
        // A null state throws NullPointerException, as every switch on an enum does.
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
                return REMOVED;
            case added:
                return ADDED;
            case replaced:
                return REPLACED;
            case copied:
                return COPIED;
            case moved:
                return MOVED;
            case history_scheduled:
                return HISTORY_SCHEDULED;
            case history_scheduled_modified:
                return HISTORY_SCHEDULED_MODIFIED;
            case modified:
                return MODIFIED;
            case ignored:
                return IGNORED;
            case nested_root:
                return NESTED_ROOT;
            case remote:
                return REMOTE;
            // Every state without a case here shows as UNCHANGED; AUXILIARY is never returned by
            // this method.
            default:
                return UNCHANGED;
        }
    }
}
