package talvatra;

import org.jetbrains.annotations.NotNull;

/** One key a table's rows are sorted by: the id of a column and whether it sorts descending. */
public class SortKey {
    @NotNull
    private final String columnId;
    private final boolean descending;

    public SortKey(@NotNull String columnId, boolean descending) {
        this.columnId = columnId;
        this.descending = descending;
    }

    @NotNull
    public String getColumnId() {
        return columnId;
    }

    public boolean isDescending() {
        return descending;
    }

    @Override
    public String toString() {
        // For example, "name" not descending gives "name ascending".
        return columnId + (descending ? " descending" : " ascending");
    }
}
