package talvatra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The sets of states and kinds that the commit and change set actions work on. */
public final class Statuses {

    private Statuses() {
    }

    /**
     * The states of working-copy entries that a commit takes by default: local changes and missing
     * files, and unversioned files when includeUnversioned is set.
     */
    @NotNull
    public static Set getDefault(boolean includeUnversioned) {
        // MISSING is always included; the caller's flag only decides whether UNVERSIONED joins it.
        EnumSet states = EnumSet.of(Sets.MISSING);
        if (includeUnversioned) {
            states.add(Sets.UNVERSIONED);
        }
        // Callers get a read-only view, so adding to the result throws instead of changing the
        // states a commit takes.
        return Collections.unmodifiableSet(Sets.union(Sets.DEFAULT, states));
    }

    /**
     * The kinds of change the commit action accepts: every change of a versioned item, and
     * unversioned items when the file views show them.
     */
    @NotNull
    public static Set getIgnoredNames(@NotNull AppSettings settings) {
        EnumSet kinds = EnumSet.of(StatusKind.ADDED, StatusKind.COPIED, StatusKind.MOVED, StatusKind.REPLACED, StatusKind.MODIFIED,
                StatusKind.MERGED, StatusKind.CONFLICTED, StatusKind.MISSING);
        // This filter setting decides both what the file views show and what a commit accepts.
        if (settings.getFilter().getViewUnversionedFiles()) {
            kinds.add(StatusKind.UNVERSIONED);
        }
        return Collections.unmodifiableSet(kinds);
    }

    /** The kinds of item the commit action accepts: files, and directories when the file views show directories recursively. */
    @NotNull
    public static Set getIgnoredPaths(@NotNull AppSettings settings) {
        // Without recursive view only files are accepted; the file-only set is made afresh on each
        // call.
        return settings.getFilter().getViewRecursive() ? ItemType.ALL : Collections.unmodifiableSet(EnumSet.of(ItemType.FILE));
    }
}
