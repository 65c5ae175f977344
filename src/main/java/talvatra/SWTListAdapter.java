package talvatra;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An editable list of items shown in a check list table: its items and the user's selection among them. */
public final class SWTListAdapter implements ListSelection {
    @NotNull
    private final CheckList table;
    @NotNull
    private EditableItemList items = new EditableItemList();

    public SWTListAdapter(@NotNull CheckList table) {
        this.table = table;
    }

    /** The items the table shows, in its order. */
    @NotNull
    public EditableItemList getItems() {
        return items;
    }

    /** Shows the items in the table, and shows them again each time the list changes. */
    public void setItems(@NotNull EditableItemList items) {
        this.items = items;
        items.addListener(() -> table.setItems(items.getItems()));
        // Shows the current items right away; the listener handles only later changes.
        table.setItems(items.getItems());
    }

    @Override
    @NotNull
    public Set getSelectedItems() {
        // A copy in the table's order. Changing it does not change the table's selection.
        return new LinkedHashSet(table.getSelectedItems());
    }

    @Override
    @Nullable
    public Object getSelectedItem() {
        // Null unless exactly one item is selected.
        return table.getSelectedItems().size() == 1 ? table.getSelectedItems().get(0) : null;
    }

    /** The row of the single selected item, or -1 when not exactly one is selected. */
    public int getSelectionIndex() {
        return table.getSelectionIndex();
    }

    /** Tells the listener each time the selection changes. */
    public void addSelectionListener(@NotNull Runnable listener) {
        table.addSelectionListener(listener);
    }

    /** Selects just the row at index, revealing it; an index outside the rows changes nothing. */
    public void selectIndex(int index) {
        table.select(index, true, false);
    }
}
