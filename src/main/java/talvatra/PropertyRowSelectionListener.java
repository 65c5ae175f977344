/*
 * On each row-selection change, casts the compare table's selected row to PropertyChange and shows
 * it in the dialog's compare panel.
 */
package talvatra;

class PropertyRowSelectionListener implements TableSelectionListener {
	final PropertyCompareDialog owner;

	PropertyRowSelectionListener(PropertyCompareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void rowSelectionChanged() {
		final PropertyChange entry = (PropertyChange) owner.table.getSelectedRow();

		owner.tableController.showEntry(entry);
	}
}
