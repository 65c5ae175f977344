package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Widens the graph's selection from a branch to it and the branches copied from it: the branch selected in the graph, else the one holding the log's selected revision. */
final class ExpandBranchAction extends ActionBase<RevisionGraphModel> {
    private final RevisionSelection selection;

    ExpandBranchAction(@NotNull RevisionGraphModel model, @NotNull RevisionSelection selection) {
        super(model);
        this.selection = selection;
        setName("Select Copies");
        initialize();
    }

    @Override
    protected boolean isEnabled(RevisionGraphModel model) {
        // Also disabled without a tree view, since perform uses it without a check.
        return model.treeView != null && target(model) != null;
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        GraphNode node = target(model);
        if (node == null) {
            return;
        }
        List nodes = new ArrayList();
        nodes.add(node);
        // The branch itself comes first, followed by its copies.
        nodes.addAll(node.getCopiedBranches());
        model.treeView.setSelection(nodes);
    }

    @Nullable
    private GraphNode target(RevisionGraphModel model) {
        BranchInfo selected = model.getSelectedNode();
        // The graph's own selection wins over the branch found from the log's revision.
        return selected != null ? (GraphNode) selected : SelectBranchAction.findNode(model, selection);
    }
}
