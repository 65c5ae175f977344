package talvatra;

import org.jetbrains.annotations.NotNull;

/** One key of a table's sort order: the id of the column and whether it sorts descending. */
public final class ColumnSort {
    @NotNull
    private final String columnId;
    /**
     * False means the key sorts ascending.
     */
    private final boolean descending;

    /**
     * A key cannot change once it is made.
     */
    public ColumnSort(@NotNull String columnId, boolean descending) {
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
}
