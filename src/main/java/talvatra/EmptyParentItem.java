/*
 * A committable item for a working path that never reports a conflict.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class EmptyParentItem implements CommittableItem {
    private final WorkingPath path;

    public EmptyParentItem(WorkingPath path) {
        // The path must have a parent; checkNotNull on getParent(false) rejects a path that has
        // none.
        Preconditions.checkNotNull(path.getParent(false));

        this.path = path;
    }

    @Override
    public WorkingPath getPath() {
        return path;
    }

    @Override
    @Nullable
    public RepoPath getConflict() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty parent " + path;
    }
}
