package talvatra;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The selection of a table shown through a content provider, as the source a tree action acts on. */
public final class TreeWidget {
    @NotNull
    private final CheckList table;

    private TreeWidget(@NotNull CheckList table) {
        this.table = table;
    }

    /** The selection source of the table the provider fills. */
    @NotNull
    public static TreeWidget create(@NotNull ContentProvider provider) {
        return new TreeWidget(provider.getTable());
    }

    public int getSelectionCount() {
        // This counts the same list that getSelection copies.
        return table.getSelectedItems().size();
    }

    /** A copy of the selected items, so the caller may change the table's input while using it. */
    @NotNull
    public Collection getSelection() {
        // The copy does not change when the table's selection or input changes later.
        return new ArrayList(table.getSelectedItems());
    }
}
