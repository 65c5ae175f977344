/*
 * Removes the selected property rows. Items without base data are dropped from the list; items
 * with base data stay, with their data cleared so that only the base value remains. Afterwards the
 * list is notified and a selection is kept near the old position.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class RemoveItemsAction extends ListRemoveAction
{
	public RemoveItemsAction(TableViewerAdapter tableViewer)
	{
		super(tableViewer.getList(), tableViewer);
	}

	@Override
	protected void performOn(@NotNull ListSelection item)
	{
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		// The index is captured before removal, because removing items shifts the positions.
		int index = getList().getSelectionIndex();
        Set toRemove = new HashSet();

        for (PropertyItem status : (Set<PropertyItem>)item.getSelectedItems()) {
            if (status.getBaseData() == null) {
                toRemove.add(status);
            } else {
                status.setData(null, false);
            }
        }

        EditableItemList items = ((ItemListHandler)getViewer().getOwner()).getItems();
        if (toRemove.size() > 0) {
            items.removeAll(toRemove);
        } else {
            items.fireChanged();
        }

        // Reselects the same index if it still exists, otherwise the last row. For example,
        // removing an added row at index 3 of 4 selects index 2. An empty list gets no selection.
        if (items.size() > 0) {
            if (items.size() > index) {
                getList().selectIndex(index);
            } else {
                getList().selectIndex(items.size() - 1);
            }
        }
	}

	@Override
	protected void perform(@NotNull Object object)
	{
		if (object == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		performOn((ListSelection)object);
	}
}
