package talvatra;

import org.jetbrains.annotations.NotNull;

/** Ties a tree node holder to its selection model and tells whether actions on it can run. */
final class TreeModelBinding {
    @NotNull
    private final SelectionModel treeModel;
    private final boolean enabledWithoutSelection;

    /** Binds owner to treeModel; unless enabledWithoutSelection, the binding is enabled only while something is selected. */
    TreeModelBinding(@NotNull TreeNodeBase owner, @NotNull SelectionModel treeModel, boolean enabledWithoutSelection) {
        // owner is checked but not kept.
        if (owner == null) {
            throw new IllegalArgumentException("owner");
        }
        this.treeModel = treeModel;
        this.enabledWithoutSelection = enabledWithoutSelection;
    }

    @NotNull
    public SelectionModel getTreeModel() {
        return treeModel;
    }

    /** Whether the tree is alive and, unless enabled without a selection, has a selection. */
    public boolean isEnabled() {
        // A disposed tree disables the binding even when it is enabled without a selection.
        return !treeModel.isDisposed() && (enabledWithoutSelection || treeModel.hasSelection());
    }
}
