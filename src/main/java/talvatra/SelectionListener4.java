/*
 * Adapter that calls refresh on its owning SelectionWatcherTask whenever the tree's selection
 * changes; attach registers it.
 */
package talvatra;

class SelectionListener4
        implements SelectionChangedListener {
    final SelectionWatcherTask owner;

    SelectionListener4(final SelectionWatcherTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void selectionChanged() {
        this.owner.refresh();
    }
}
