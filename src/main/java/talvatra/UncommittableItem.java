/*
 * Base for items that cannot be committed. It holds the path and status kind, never reports a
 * conflict path, and leaves it to each subclass's describeTo to report its own label to a progress
 * sink.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public abstract class UncommittableItem implements CommittableItem {
    private final WorkingPath node;
    private final StatusKind kind;

    public abstract void describeTo(ProgressSink2 sink);

    protected UncommittableItem(WorkingPath node, StatusKind kind) {
        this.node = node;
        this.kind = kind;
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
        return "Uncommittable " + this.kind + " " + this.node;
    }

    public StatusKind getKind() {
        return this.kind;
    }
}
