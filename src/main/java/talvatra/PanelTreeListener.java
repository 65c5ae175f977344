package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told by the revisions panel's tree when a row is expanded: a revision row whose changed paths are not in the tree yet has the panel fill them in. */
final class PanelTreeListener {
    private final RevisionPanel2 panel;

    PanelTreeListener(@NotNull RevisionPanel2 panel) {
        this.panel = panel;
    }

    public void nodeExpanded(@NotNull TaskOwner view, @NotNull TreeNode node) {
        // Acts only on revision rows with no children yet. Rows already filled, and views already
        // disposed, are left alone.
        if (node.getValue() instanceof ChangeList && node.getChildCount() == 0 && !view.isDisposed()) {
            panel.setLoading(true);
        }
    }
}
