/*
 * Committable item for a path that was moved or copied from another location. getPath returns the
 * path as it stands now, and getConflict returns the repository path of the stored location.
 * getTargetPath returns that stored location itself, which the constructor guarantees is non-null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MovedItem implements CommittableItem {
    private final WorkingPath node;
    private final RepositoryLocation target;

    /**
     * StatusTreeVisitor passes the moved-from location here, so the field named target holds the
     * place the item came from.
     */
    public MovedItem(WorkingPath node, @NotNull RepositoryLocation target) {
        if (target == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            this.node = node;
            this.target = target;
        }
    }

    @Override
    public WorkingPath getPath() {
        return this.node;
    }

    @Override
    @Nullable
    public RepoPath getConflict() {
        return this.target.getPath();
    }

    @Override
    public String toString() {
        return "Moved " + this.node;
    }

    @NotNull
    public RepositoryLocation getTargetPath() {
        RepositoryLocation target = this.target;
        if (target == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        } else {
            return target;
        }
    }
}
