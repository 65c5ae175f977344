package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The local state of a file in the working copy, and the sets of states that actions and views test entries against. */
public enum Sets {
    /**
     * Every set built by of, and ALL_KINDS, iterates in the order these constants are declared,
     * since EnumSet follows declaration order. Reordering them reorders those iterations.
     */
    UNCHANGED("Unchanged"),
    MODIFIED("Modified"),
    PROPERTY_MODIFIED("Property-Modified"),
    MERGED("Merged"),
    CONFLICT("Conflict"),
    ADDED("Added"),
    COPIED("Copied"),
    MOVED("Moved"),
    HISTORY_SCHEDULED("History-Scheduled"),
    HISTORY_SCHEDULED_MODIFIED("History-Scheduled (Modified)"),
    REPLACED("Replaced"),
    REMOVED("Removed"),
    MISSING("Missing"),
    OBSTRUCTED("Obstructed"),
    CASE_CHANGED("Case-Changed"),
    INACCESSIBLE("Inaccessible"),
    PHANTOM("Phantom"),
    REMOTE("Remote"),
    /** The file exists in the repository and replaces a local one there. */
    REMOTE_REPLACE("Remote-Replace"),
    UNVERSIONED("Unversioned"),
    IGNORED("Ignored");

    /** A file scheduled for deletion, as a change is named. */
    public static final Sets DELETED = REMOVED;

    /* The states that the status icons stand for; an icon without a state of its own has none. */
    public static final Sets normal = UNCHANGED;
    public static final Sets modified = MODIFIED;
    public static final Sets conflicted = CONFLICT;
    public static final Sets added = ADDED;
    public static final Sets deleted = REMOVED;
    public static final Sets replaced = REPLACED;
    public static final Sets copied = COPIED;
    public static final Sets obstructed = OBSTRUCTED;
    public static final Sets remoteChanges = REMOTE;
    /**
     * These are null. None of them can go into of, which throws NullPointerException on a null
     * state. Comparing a state with one is always false.
     */
    @Nullable
    public static final Sets other = null;
    @Nullable
    public static final Sets locked = null;
    @Nullable
    public static final Sets file = null;
    @Nullable
    public static final Sets systemFile = null;
    @Nullable
    public static final Sets directory = null;
    @Nullable
    public static final Sets external = null;
    @Nullable
    public static final Sets localChanges = null;
    @Nullable
    public static final Sets user = null;
    @Nullable
    public static final Sets switched = null;
    @Nullable
    public static final Sets treeConflict = null;

    /** Every state. */
    public static final Set ALL_KINDS = Collections.unmodifiableSet(EnumSet.allOf(Sets.class));
    /** The states of a file under version control. */
    public static final Set SET_A = of(UNCHANGED, MODIFIED, PROPERTY_MODIFIED, MERGED, CONFLICT, ADDED, COPIED, MOVED,
        HISTORY_SCHEDULED, HISTORY_SCHEDULED_MODIFIED, REPLACED, REMOVED, MISSING, OBSTRUCTED, CASE_CHANGED, REMOTE);
    /** The states of a versioned file that has a history in the repository. */
    public static final Set SET_B = of(UNCHANGED, MODIFIED, PROPERTY_MODIFIED, MERGED, CONFLICT, COPIED, MOVED,
        HISTORY_SCHEDULED, HISTORY_SCHEDULED_MODIFIED, REPLACED, REMOVED, MISSING, CASE_CHANGED, REMOTE);
    /** The states of a versioned file that is on disk, so that its properties can be set. */
    public static final Set SET_C = of(UNCHANGED, MODIFIED, PROPERTY_MODIFIED, MERGED, CONFLICT, ADDED, COPIED, MOVED,
        HISTORY_SCHEDULED, HISTORY_SCHEDULED_MODIFIED, REPLACED, CASE_CHANGED, REMOTE);
    /** The states of a file with a base in the working copy that its content can be compared with. */
    public static final Set ENTRY_PROPERTY_NAMES = of(UNCHANGED, MODIFIED, PROPERTY_MODIFIED, MERGED, CONFLICT, REPLACED, REMOTE);
    /** The states of a file added with history, compared with the base it was copied from. */
    public static final Set EXTRA_PROPERTY_NAMES = of(COPIED, MOVED, HISTORY_SCHEDULED, HISTORY_SCHEDULED_MODIFIED);
    /** The states of a file with local changes. */
    public static final Set DEFAULT = of(MODIFIED, PROPERTY_MODIFIED, MERGED, CONFLICT, ADDED, COPIED, MOVED,
        HISTORY_SCHEDULED, HISTORY_SCHEDULED_MODIFIED, REPLACED, REMOVED, CASE_CHANGED);
    /** The states of a file in conflict. */
    public static final Set CONFLICTED = of(CONFLICT);
    /** The states a file with a tree conflict is shown in. */
    public static final Set TREE_CONFLICTED = of(CONFLICT);

    /**
     * Display text only. Sets hold and compare the constants, not their labels.
     */
    @NotNull
    private final String label;

    Sets(@NotNull String label) {
        this.label = label;
    }

    /** The name of the state as the views show it. */
    @NotNull
    public String getLabel() {
        return label;
    }

    /** An unmodifiable set of the given states. */
    @NotNull
    public static Set of(@NotNull Sets... states) {
        // EnumSet.copyOf needs at least one state. So of() with no arguments throws
        // IllegalArgumentException, and a null state throws NullPointerException. Repeated states
        // collapse into one.
        return Collections.unmodifiableSet(EnumSet.copyOf(Arrays.asList(states)));
    }

    /** An unmodifiable set of what either set holds. */
    @NotNull
    public static Set union(@NotNull Set first, @NotNull Set second) {
        // Copied into a HashSet so neither argument changes. Unlike of, an empty result is
        // allowed, and the order is no longer declaration order.
        Set result = new HashSet(first);
        result.addAll(second);
        return Collections.unmodifiableSet(result);
    }

    /** How checks for working-copy changes treat the entry (StatusClassifier.classify). */
    @NotNull
    public static StatusClassification classify(@NotNull Status2 status) {
        return StatusClassifier.classify(status);
    }

    /** The state of a file from its status in the working copy. */
    @NotNull
    public static Sets fromFileStatus(@NotNull Status2 status) {
        // A null state throws NullPointerException at this switch.
        switch (status.getState()) {
            case obstructed:
                return OBSTRUCTED;
            case incomplete:
                return INACCESSIBLE;
            case conflict:
                return CONFLICT;
            case missing:
                return MISSING;
            case unversioned:
            // A nested working-copy root is shown as unversioned within the outer working copy.
            case nested_root:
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
                // A change of properties alone counts as modified too; the entry tells which part changed.
                return status.getTextStatus() == Kind.merged ? MERGED : MODIFIED;
            case ignored:
                return IGNORED;
            case remote:
                return REMOTE;
            case unchanged:
            // Any state without a case of its own lands here too and shows as UNCHANGED.
            default:
                return UNCHANGED;
        }
    }
}
