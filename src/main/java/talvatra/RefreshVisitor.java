package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the directories of one status refresh: counts them, lets the low-priority thread throttle
 * itself, and collects the directories whose entries cannot be read, which are then marked
 * incomplete.
 */
final class RefreshVisitor {
    final RefreshThread owner;
    private final int[] counter;
    private final Flags flags;
    private final List collapsePaths;

    RefreshVisitor(RefreshThread owner, int[] counter, Flags flags, List collapsePaths) {
        this.owner = owner;
        this.counter = counter;
        this.flags = flags;
        this.collapsePaths = collapsePaths;
    }

    /**
     * Called for each directory before its children; returns the directory's children, or null
     * when they cannot be read.
     */
    @org.jetbrains.annotations.Nullable
    public File[] visit(@NotNull File directory) {
        // Throttles before each listing, so a low-priority refresh yields once per directory.
        owner.throttle();
        // counter is a one-element array shared with the caller, which reads the directory count
        // after the walk.
        counter[0]++;
        File[] children = directory.listFiles();
        // listFiles returns null for a path that cannot be read or is not a directory; such a
        // directory is collected to be marked incomplete.
        if (children == null) {
            collapsePaths.add(directory);
        }
        return children;
    }

    /** The flags that collect the statuses of this refresh. */
    @NotNull
    public Flags getFlags() {
        return flags;
    }
}
