/*
 * Action enabled for a single selected node or for a non-empty item list that has a common parent;
 * either way it opens a URL chooser at that node's URL, and the choice is handled by
 * CopyTargetChooser. The constructor calls refresh only after its own fields are set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CopyUrlAction extends ContextAction {

    final ViewContext2 context4;
    final RepositoryContext3 repositoryModel;

    public CopyUrlAction(@NotNull ActionState editorModel, @NotNull ViewContext2 context,
                         @NotNull RepositoryContext3 repositoryModel, @NotNull ActionContext session) {

        super(editorModel, session);

        this.context4 = context;
        this.repositoryModel = repositoryModel;

        refresh();
    }

    @Override
    protected boolean isApplicable(ItemList e, NodeSet state) {
        if (state.getSingle() != null) {
            return true;
        }

        // Several items qualify only when they share a common parent, which becomes the copy's
        // starting node.
        return e.size() > 0 && e.getCommonParent() != null;
    }

    @Override
    protected void performOnNodes(ActionState editorModel, NodeSet state) {
        startCopy(state.getSingle());
    }

    @Override
    protected void performOnItems(ActionState editorModel, ItemList e) {
        startCopy(e.getCommonParent());
    }

    private void startCopy(PathNode node) {
        UrlChooser.show(new CopyTargetChooser(this, node), node.getUrl(), this.context);
    }
}
