package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Loads the repository browser's tree again below the root selected when the load was asked for: the root's URL is resolved and its directories are read from the repository in the background, then shown in the tree. */
final class DirectoryCompareSession implements CommitTask {
    @Nullable
    private final RevisionRootNode root;
    private final RepositoryTreeView view;
    private final ItemRevision access;
    private final DialogDisplayer displayer;

    /** Takes the selected root now, on the calling (UI) thread; the reading runs later. */
    DirectoryCompareSession(@NotNull RepositoryTreeView view, @NotNull ItemRevision access, @NotNull DialogDisplayer displayer) {
        // Taken here, so a change of selection before the task runs does not change which root is
        // loaded.
        this.root = view.getSelection();
        this.view = view;
        this.access = access;
        this.displayer = displayer;
    }

    /** Reads the tree below the root; nothing when no root was selected. */
    @Override
    @Nullable
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        // With no root selected, the task gives no action for the UI thread.
        if (root == null) {
            return null;
        }
        // The expand task runs inside this call, on the same thread, with the same progress scope
        // and cancel token.
        return ExpandPathTask.create(root, null, Collections.emptyList(), null, view, access, displayer).run(progress, cancel);
    }
}
