package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The context a part of a working-copy model belongs to: the path of its root, the model and the
 * status of that root. A nested root (such as an external) starts a context of its own.
 */
public final class NodeContext implements SyncContext {

    @NotNull
    private final RepoPath path;
    @NotNull
    private final WorkingCopyModel model;
    /**
     * Volatile, so a status replaced by visit on one thread is seen by readers on other threads
     * without a lock.
     */
    @NotNull
    private volatile WcStatus status;

    public NodeContext(@NotNull RepoPath path, @NotNull WorkingCopyModel model, @NotNull WcStatus status) {
        this.path = path;
        this.model = model;
        this.status = status;
    }

    /** The path of the context's root. */
    @NotNull
    public RepoPath getPath() {
        return path;
    }

    @Override
    @NotNull
    public RepoPath getRoot() {
        // This is the same path as getPath.
        return path;
    }

    @Override
    @NotNull
    public WorkingCopyModel getModel() {
        return model;
    }

    /** The working-copy status of the context's root. */
    @NotNull
    public WcStatus getStatus() {
        return status;
    }

    /** Takes the status a scan found for the context's root in place of the one known so far. */
    public void visit(@NotNull WcStatus status) {
        // The whole status is replaced; nothing from the old one is kept.
        this.status = status;
    }

    @Override
    public String toString() {
        return "NodeContext[" + path + "]";
    }
}
