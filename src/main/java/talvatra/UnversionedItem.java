/*
 * Committable item for an unversioned path, which StatusTreeVisitor adds only when
 * includeUnversioned is set. It has no conflict path and prints as "Unversioned" followed by the
 * path.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class UnversionedItem implements CommittableItem {
    private final WorkingPath node;

    public UnversionedItem(WorkingPath node) {
        this.node = node;
    }

    @Override
    public WorkingPath getPath() {
        return this.node;
    }

    @Override
    @Nullable
    public RepoPath getConflict() {
        return null;
    }

    @Override
    public String toString() {
        return "Unversioned " + this.node;
    }
}
