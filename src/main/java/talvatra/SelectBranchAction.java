package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Selects in the revision graph the branch node that holds the revision selected in the log. */
final class SelectBranchAction extends ActionBase<RevisionGraphModel> {
    private final RevisionSelection selection;
    private final DialogDisplayer dialogs;

    SelectBranchAction(@NotNull RevisionSelection selection, @NotNull RevisionGraphModel model, DialogDisplayer dialogs) {
        super(model);
        this.selection = selection;
        this.dialogs = dialogs;
        setName("Select Branch");
        initialize();
    }

    @Override
    protected boolean isEnabled(RevisionGraphModel model) {
        // Enabled only when the graph's tree view exists, a graph is built, and the log has a
        // selection.
        return model.treeView != null && model.getCurrentGraph() != null && !selection.isEmpty();
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        GraphNode node = findNode(model, selection);
        if (node == null) {
            // Tells the user why nothing happened. The graph's current selection is left as it is.
            MessageCommand.create("Select Branch", "No branch of the graph holds the selected revision.", null, false, dialogs).execute(CommandContext.DUMMY);
            return;
        }
        model.treeView.setSelectedItem(node);
    }

    /**
     * The node for the first item selected in the log: among the nodes at the item's URL, or at a
     * URL the item lies below, the one with the highest revision not above the item's. Null when
     * nothing is selected, no graph is built or no node fits.
     */
    @Nullable
    static GraphNode findNode(@NotNull RevisionGraphModel model, @NotNull CommandSelection selection) {
        RevisionGraph graph = model.getCurrentGraph();
        List entries = selection.getEntries();
        if (graph == null || entries.isEmpty() || !(entries.get(0) instanceof RevisionItem)) {
            return null;
        }
        RevisionItem item = (RevisionItem) entries.get(0);
        SvnUrl url = item.getUrl();
        // Nodes with a revision above this one are skipped.
        long revision = RevisionNode.effectiveRevision(item);
        GraphNode found = null;
        for (Iterator iterator = graph.getNodeList().iterator(); iterator.hasNext();) {
            GraphNode node = (GraphNode) iterator.next();
            long nodeRevision = node.getRevisionInfo().getRevision();
            // A node fits when its revision is not above the item's and the item's URL lies at or
            // below the node's URL. The highest revision wins; on a tie the node first in the list
            // stays.
            if (nodeRevision <= revision && url.getPathRelativeTo(node.getRepository()) != null
                    && (found == null || nodeRevision > found.getRevisionInfo().getRevision())) {
                found = node;
            }
        }
        return found;
    }
}
