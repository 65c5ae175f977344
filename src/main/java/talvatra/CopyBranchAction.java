package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Copies the URLs of the branches selected in the revision graph to the clipboard, one a line; with none selected, the URL of the branch holding the log's selected revision. */
final class CopyBranchAction extends ActionBase<RevisionGraphModel> {
    private final RevisionSelection selection;

    CopyBranchAction(@NotNull RevisionGraphModel model, @NotNull RevisionSelection selection) {
        super(model);
        this.selection = selection;
        setName("Copy URL");
        initialize();
    }

    @Override
    protected boolean isEnabled(RevisionGraphModel model) {
        // The tree view is required because perform takes the clipboard's display from its
        // control.
        return model.treeView != null && (!model.getNodes().isEmpty() || SelectBranchAction.findNode(model, selection) != null);
    }

    @Override
    protected void perform(RevisionGraphModel model) {
        List nodes = model.getNodes();
        StringBuilder text = new StringBuilder();
        if (nodes.isEmpty()) {
            GraphNode node = SelectBranchAction.findNode(model, selection);
            // The log selection can change between the enabled check and the run; with no branch
            // found the clipboard is left as it is.
            if (node == null) {
                return;
            }
            text.append(node.getRepository().toDecodedString());
        } else {
            for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
                text.append(((GraphNode) iterator.next()).getRepository().toDecodedString());
                // A line break goes only between URLs, so two branches give "a\nb" with none after
                // the last.
                if (iterator.hasNext()) {
                    text.append('\n');
                }
            }
        }
        Clipboard.setText(text.toString(), model.treeView.getControl().getDisplay());
    }
}
