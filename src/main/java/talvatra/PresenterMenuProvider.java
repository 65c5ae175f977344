package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Fills the context menu of the revisions panel's tree with the presenter's actions for the selected revision rows. */
final class PresenterMenuProvider {
    private final RevisionPanel2 panel;
    private final RevisionActionPresenter presenter;

    PresenterMenuProvider(@NotNull RevisionPanel2 panel, @NotNull RevisionActionPresenter presenter) {
        this.panel = panel;
        this.presenter = presenter;
    }

    public void fillMenu(@NotNull SubmenuBuilder menu) {
        // An empty panel offers no presenter actions at all.
        if (!panel.hasItems()) {
            return;
        }
        presenter.fillMenu(menu, selectedRevisions(panel.treeView));
    }

    /** The ChangeList values of the selected rows, in selection order. */
    @NotNull
    static List selectedRevisions(@NotNull TaskOwner view) {
        // A new list on every call, so callers may change it.
        List revisions = new ArrayList();
        for (Iterator it = view.getSelectedNodes().iterator(); it.hasNext(); ) {
            Object node = it.next();
            // Selected rows that are not TreeNodes or hold no ChangeList are skipped, so the list
            // may be empty.
            if (node instanceof TreeNode && ((TreeNode) node).getValue() instanceof ChangeList) {
                revisions.add(((TreeNode) node).getValue());
            }
        }
        return revisions;
    }
}
