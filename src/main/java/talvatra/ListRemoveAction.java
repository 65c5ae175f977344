package talvatra;

import org.jetbrains.annotations.NotNull;

/** The "remove" action of an editable list shown by a table viewer; it acts on the list's selection. */
abstract class ListRemoveAction extends ListAction {
    private final TableViewerAdapter viewer;

    protected ListRemoveAction(@NotNull SWTListAdapter list, @NotNull TableViewerAdapter viewer) {
        super(list);
        this.viewer = viewer;
        // Enabled while one or more items are selected, by ListAction's rule, unless a subclass
        // changes it.
        setLabel("Remove");
    }

    /** The table viewer whose owner holds the items. */
    @NotNull
    protected TableViewerAdapter getViewer() {
        return viewer;
    }
}
