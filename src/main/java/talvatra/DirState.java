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
    REMOTE,
    /** The root of a working copy nested in the one above it. */
    ROOT;

    /** The states of a directory under version control. */
    public static final Set SET_A = of(UNCHANGED, ADDED, COPIED, DELETED, MODIFIED, PROPERTY_MODIFIED, REPLACED, MERGED,
        SWITCHED, CONFLICTED, TREE_CONFLICTED, MISSING, REMOTE);
    /** The states of a versioned directory that has a history in the repository. */
    public static final Set SET_B = of(UNCHANGED, COPIED, DELETED, MODIFIED, PROPERTY_MODIFIED, REPLACED, MERGED,
        SWITCHED, CONFLICTED, TREE_CONFLICTED, MISSING, REMOTE);
    /** The states of a versioned directory that is on disk, so that its properties can be set. */
    public static final Set SET_C = of(UNCHANGED, ADDED, COPIED, MODIFIED, PROPERTY_MODIFIED, REPLACED, MERGED,
        SWITCHED, CONFLICTED, TREE_CONFLICTED);

    /** An unmodifiable set of the given states. */
    @NotNull
    public static Set of(@NotNull DirState... states) {
        // The EnumSet drops duplicates and iterates in declaration order. No arguments give an
        // empty set.
        EnumSet set = EnumSet.noneOf(DirState.class);
        Collections.addAll(set, states);
        // Wrapped so that the shared constant sets cannot be changed by callers.
        return Collections.unmodifiableSet(set);
    }
}
