package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The local status of a file of a working-copy model; a file without a status has no change. */
public enum FileStatus {
    MODIFIED("modified"),
    ADDED("added"),
    DELETED("deleted"),
    REPLACED("replaced"),
    CONFLICTED("conflicted"),
    /** The file exists only in the repository. */
    REMOTE("remote"),
    /** The file exists in the repository and replaces a local one there. */
    REMOTE_REPLACE("remote replace"),
    /** Versioned but missing on disk. */
    ALPHA("missing"),
    /** Obstructed by an item of another kind. */
    BETA("obstructed"),
    /** Left incomplete by an interrupted update. */
    GAMMA("incomplete"),
    /** Excluded from the working copy. */
    DELTA("excluded"),
    /** Withheld by the server. */
    EPSILON("server excluded"),
    /** Recorded as not present. */
    ZETA("not present");

    @NotNull
    private final String name;

    FileStatus(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /** An unmodifiable set of the given statuses. */
    @NotNull
    public static Set setOf(@NotNull FileStatus first, @NotNull FileStatus... rest) {
        return Collections.unmodifiableSet(EnumSet.of(first, rest));
    }
}
