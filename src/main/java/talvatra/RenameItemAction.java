/*
 * Edits the selected property row, then reconciles it with its base value in the callback passed
 * to edit. If the name changed on an item that has base data, the base value moves to a new item
 * under the old name and the edited item loses its base. The rename then shows as the old property
 * alongside a new one. An item left with neither base nor data is removed.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

class RenameItemAction extends ListEditAction {
	public RenameItemAction(TableViewerAdapter viewer) {
		super(viewer.getList(), viewer);
	}

	@Override
	protected void performOn(@NotNull ListSelection table) {
		if (table == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		final PropertyItem status = (PropertyItem) Preconditions.checkNotNull(table.getSelectedItem());
		final String oldName = status.getName();

		edit(table, new Runnable() {
			public void run() {
				EditableItemList items = ((ItemListHandler) RenameItemAction.this.getViewer().getOwner()).getItems();

				if ((!Objects.equals(oldName, status.getName()))
						&& (status.getBaseData() != null)) {
					PropertyItem newStatus = new PropertyItem();

					newStatus.setName(oldName);
					newStatus.setBaseData(status.getBaseData());

					status.setBaseData(null);

					items.add(newStatus);
				} else if ((status.getBaseData() == null) && (status.getData() == null)) {
					items.remove(status);
				}
			}
		});
	}

	@Override
	protected void perform(@NotNull Object object) {
		if (object == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		performOn((ListSelection) object);
	}
}
