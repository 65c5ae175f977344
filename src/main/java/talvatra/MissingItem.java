/*
 * Committable item for a working path with a missing status. It has no conflict path and prints as
 * "Missing" followed by the path. StatusTreeVisitor creates it only when includeIgnored is set.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class MissingItem implements CommittableItem {
    private final WorkingPath node;

    public MissingItem(WorkingPath node) {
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
        return "Missing " + this.node;
    }
}
