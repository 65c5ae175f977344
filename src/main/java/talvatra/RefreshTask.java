package talvatra;

import org.jetbrains.annotations.NotNull;

/** Rebuilds the tree of the revisions panel once per burst of refresh requests, unless the tree is gone. */
final class RefreshTask extends DelayedTask {
    private final RevisionPanel2 owner;
    private final TaskOwner view;

    RefreshTask(@NotNull RevisionPanel2 owner, int delay, boolean restart, @NotNull TaskOwner view) {
        super(delay, restart);
        this.owner = owner;
        this.view = view;
    }

    @Override
    protected void run() {
        if (!view.isDisposed()) {
            owner.rebuildTree();
        }
    }
}
