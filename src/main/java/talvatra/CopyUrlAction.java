package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Editor action that copies a selected node or the common parent of selected items to a URL the
 * user picks.
 */
public final class CopyUrlAction extends PropertyEditorBase {

    final ViewContext2 context4;
    final RepositoryContext3 repositoryModel;

    public CopyUrlAction(@NotNull EditorModel editorModel, @NotNull ViewContext2 context,
                         @NotNull RepositoryContext3 repositoryModel, @NotNull Session session) {

        super(editorModel, session);

        this.context4 = context;
        this.repositoryModel = repositoryModel;

        refresh();
    }

    @Override
    protected boolean isApplicable(EditorEvent e, NodeSet state) {
        // A single selected node is enough. Otherwise the selection must be non-empty and share a
        // common parent.
        if (state.getSingle() != null) {
            return true;
        }

        return e.size() > 0 && e.getCommonParent() != null;
    }

    @Override
    protected void performOnNodes(EditorModel editorModel, NodeSet state) {
        // Runs only when isApplicable found a single node, so the node is non-null here.
        startCopy(state.getSingle());
    }

    @Override
    protected void performOnItems(EditorModel editorModel, EditorEvent e) {
        startCopy(e.getCommonParent());
    }

    private void startCopy(PathNode node) {
        UrlChooser.show(new CopyTargetChooser(this, node), node.getUrl(), this.context);
    }
}
