/*
 * Re-runs the dialog's button enablement whenever the revision table's row selection changes.
 */
package talvatra;

class RowSelectionListener implements SelectionChangedListener {

    final RevisionChooserDialog owner;

    RowSelectionListener(RevisionChooserDialog owner) {
        this.owner = owner;
    }

    @Override
    public void rowSelectionChanged() {
        owner.updateButtonStates();
    }
}
