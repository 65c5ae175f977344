package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A table of rows with columns, sortable by keys; a check list used as a plain table, its control made at once in its place among the parent's children. */
public final class TableView extends CheckList {

    public TableView(boolean border, @NotNull Composite parent) {
        super(border, parent);
        // Makes the control now, so it takes its place among the parent's children at
        // construction.
        getControl();
    }

    /** Sorts the rows by the keys, most significant first. */
    public void setSortOrder(@NotNull SortKey[] keys) {
        setSortColumns(keys);
    }
}
