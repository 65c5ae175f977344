package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Colours the revision graph by the merges of one branch: the one selected in the graph, else the one holding the log's selected revision. */
final class CompareBranchAction extends ActionBase<RevisionGraphModel> {
    private final RevisionSelection selection;

    CompareBranchAction(@NotNull RevisionGraphModel model, @NotNull RevisionSelection selection) {
        super(model);
        this.selection = selection;
        setName("Compare Merges");
        initialize();
    }

    @Override
    protected boolean isEnabled(RevisionGraphModel model) {
        // The graph's table exists only once its page is shown.
        return model.treeView != null && target(model) != null;
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        GraphNode node = target(model);
        // A target taken from the log selection is selected in the graph first, so the merge
        // colouring has a selected branch.
        if (model.getSelectedNode() == null && node != null) {
            model.treeView.setSelectedItem(node);
        }
        model.setMergeMode();
    }

    @Nullable
    private GraphNode target(RevisionGraphModel model) {
        BranchInfo selected = model.getSelectedNode();
        // The cast assumes every selected BranchInfo is a GraphNode.
        return selected != null ? (GraphNode) selected : SelectBranchAction.findNode(model, selection);
    }
}
