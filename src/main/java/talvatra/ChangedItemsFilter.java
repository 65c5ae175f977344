/*
 * Reverts the selected property rows of a table to their base values, shown as a list action with
 * the revert label. The action is enabled only when the inherited check passes and at least one
 * selected item's data differs from its base data. Performing it restores base data on items that
 * have some, and removes items that have none from the owning handler's editable list. The untyped
 * perform and isEnabled entry points cast their argument to ListSelection and delegate.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ChangedItemsFilter extends ListAction
{
    /**
     * The owner of this adapter must be an ItemListHandler, because performOn casts it to reach
     * the editable list.
     */
    private final TableViewerAdapter owner;

    public ChangedItemsFilter(@NotNull TableViewerAdapter tableViewer)
    {
        // The check runs inside the super call because that call needs tableViewer.getList() and
        // must be the first statement.
        super(requireNonNull(tableViewer, "0").getList());
        this.owner = tableViewer;

        setLabel(Strings.revertLabel());
        updateState();
    }

    private static <T> T requireNonNull(T object, String index) {
		if (object == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { index }));
		}
		return object;
	}

    @Override
    protected boolean isEnabledFor(@NotNull ListSelection item)
    {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		if (!super.isEnabledFor(item)) {
            return false;
        }

        // One changed item is enough to enable the action; a selection where every item matches
        // its base leaves it disabled.
        for (PropertyItem status : (Set<PropertyItem>)item.getSelectedItems())
        {
            if (!Comparisons.areEqual(status.getBaseData(), status.getData())) {
                return true;
            }
        }

        return false;
    }

    protected void performOn(@NotNull ListSelection item)
    {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		Set toRemove = new HashSet();

        for (PropertyItem status : (Set<PropertyItem>)item.getSelectedItems())
        {
            // An item with no base data exists only locally, so reverting it means dropping it
            // rather than restoring a value.
            if (status.getBaseData() == null) {
                toRemove.add(status);
            } else {
                status.setData(status.getBaseData(), status.isBinary());
            }
        }

        EditableItemList items = ((ItemListHandler)this.owner.getOwner()).getItems();

        // These two are alternatives: if any item is removed, removeAll is the only notification
        // sent, and fireChanged is sent only when every item was restored in place.
        if (toRemove.size() > 0) {
            items.removeAll(toRemove);
        } else {
            items.fireChanged();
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

    @Override
    protected boolean isEnabled(@NotNull Object object)
    {
		if (object == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		return isEnabledFor((ListSelection)object);
    }

}
