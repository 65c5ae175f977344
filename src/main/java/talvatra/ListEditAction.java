package talvatra;

import org.jetbrains.annotations.NotNull;

/** The "edit" action of an editable list shown by a table viewer: enabled while one item is selected, it has the list's owner edit that item and then tells the list it changed. */
abstract class ListEditAction extends ListAction {
    private final TableViewerAdapter viewer;

    protected ListEditAction(@NotNull SWTListAdapter list, @NotNull TableViewerAdapter viewer) {
        super(list);
        this.viewer = viewer;
        setLabel("Edit");
    }

    /** The table viewer whose owner holds and edits the items. */
    @NotNull
    protected TableViewerAdapter getViewer() {
        return viewer;
    }

    /** Only a single selected item can be edited. */
    @Override
    protected boolean isEnabledFor(@NotNull ListSelection selection) {
        // With no item or several items selected there is no single item, so the action is
        // disabled.
        return selection.getSelectedItem() != null;
    }

    /** Has the owner edit the selected item; once the user changed it, afterEdit runs and the list's listeners are told. */
    protected void edit(@NotNull ListSelection selection, @NotNull Runnable afterEdit) {
        Object item = selection.getSelectedItem();
        // Nothing is edited when no single item is selected.
        if (item == null) {
            return;
        }
        ItemListHandler owner = viewer.getOwner();
        owner.applyItem(item, viewer, () -> {
            // afterEdit runs before the listeners are told, so they see its effects. Neither runs
            // unless the owner calls back.
            afterEdit.run();
            owner.getItems().fireChanged();
        });
    }
}
