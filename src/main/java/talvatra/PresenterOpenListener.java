package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Runs the presenter's default action when a revision row of the revisions panel is opened (double click or Enter). */
final class PresenterOpenListener {
    private final RevisionPanel2 panel;
    private final RevisionActionPresenter presenter;

    PresenterOpenListener(@NotNull RevisionPanel2 panel, @NotNull RevisionActionPresenter presenter) {
        this.panel = panel;
        this.presenter = presenter;
    }

    public void nodeOpened(@NotNull TreeNode node) {
        if (!(node.getValue() instanceof ChangeList) || !panel.hasItems()) {
            return;
        }
        List revisions = PresenterMenuProvider.selectedRevisions(panel.treeView);
        // Opening a row outside the selection opens that row alone; inside it, the whole selection
        // opens.
        if (!revisions.contains(node.getValue())) {
            // The list is a fresh one from selectedRevisions, so clearing it changes no panel
            // state.
            revisions.clear();
            revisions.add(node.getValue());
        }
        presenter.open(revisions);
    }
}
