/*
 * Toggle action on a revision entries model that is enabled only while a selection exists. It
 * starts checked when the tree view's flag is set. Performing it copies the checked state into
 * that flag and reloads the tree; the Object overloads cast and forward to the typed methods.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryRefreshAction extends BaseEligibilityFilter {
    public RepositoryRefreshAction(@NotNull RevisionEntriesModel presenter) {
        super(presenter);
        setRequiresSelection(true);
        setChecked(presenter.getSelection().isFlagSet());
        refresh();
    }

    protected boolean isEligible(@NotNull RevisionEntriesModel presenter) {
        // Eligible only while the tree view has a selected revision root.
        return presenter.getSelection().getSelection() != null;
    }

    protected void refreshPresenter(@NotNull RevisionEntriesModel presenter) {
        RepositoryTreeView treeView = presenter.getSelection();
        treeView.setFlag(isChecked());
        treeView.reloadTree();
    }


    @Override
    protected void perform(@NotNull Object obj) {
        refreshPresenter((RevisionEntriesModel) obj);
    }

    @Override
    protected boolean isEligible(@NotNull Object obj) {
        return isEligible((RevisionEntriesModel) obj);
    }
}
