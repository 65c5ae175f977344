package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The local state of a directory in the working copy. */
public enum DirState {
    UNCHANGED,
    ADDED,
    /** Added with history. */
    COPIED,
    /** Scheduled for deletion. */
    DELETED,
    MODIFIED,
    PROPERTY_MODIFIED,
    REPLACED,
    MERGED,
    SWITCHED,
    CONFLICTED,
    TREE_CONFLICTED,
    MISSING,
    /** The directory exists only in the repository. */
    REMOTE;

    /** An unmodifiable set of the given states. */
    @NotNull
    public static Set of(@NotNull DirState... states) {
        EnumSet set = EnumSet.noneOf(DirState.class);
        Collections.addAll(set, states);
        return Collections.unmodifiableSet(set);
    }
}
