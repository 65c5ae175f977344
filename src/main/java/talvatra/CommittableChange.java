/*
 * A committable item that pairs a working path with its ChangeKind and never reports a conflict.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class CommittableChange implements CommittableItem {
    private final WorkingPath path;
    private final ChangeKind kind;

    public CommittableChange(WorkingPath path, ChangeKind kind) {
        this.path = path;
        this.kind = kind;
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
        // Example: a MODIFIED_CONTENT change prints as "Committable modified-content " followed by
        // the path's own text.
        return "Committable " + kind + " " + path;
    }

    public ChangeKind getKind() {
        return kind;
    }
}
