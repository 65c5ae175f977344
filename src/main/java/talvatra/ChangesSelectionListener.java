/*
 * Forwards every row selection change of a change list to its view's updateSelection, which brings
 * the selection back to the list's first entry's file.
 */
package talvatra;

class ChangesSelectionListener implements SelectionChangedListener {
    final ChangesView owner;

    ChangesSelectionListener(ChangesView changesView) {
        owner = changesView;
    }

    @Override
    public void rowSelectionChanged() {
        owner.updateSelection();
    }
}
