/*
 * Adapter that calls refresh on its owning SelectionWatcherTask whenever the focused component
 * changes.
 */
package talvatra;

class FocusListener
        implements FocusChangeListener {
    final SelectionWatcherTask owner;

    FocusListener(final SelectionWatcherTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void focusedComponentChanged() {
        this.owner.refresh();
    }
}
