/*
 * Adapter that calls refresh on its owning SelectionWatcherTask whenever the tree's row selection
 * changes; attach registers it.
 */
package talvatra;

class RowSelectionListener2
        implements RowSelectionChangedListener {
    final SelectionWatcherTask owner;

    RowSelectionListener2(final SelectionWatcherTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void rowSelectionChanged() {
        this.owner.refresh();
    }
}
