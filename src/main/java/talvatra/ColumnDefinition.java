package talvatra;

import org.jetbrains.annotations.NotNull;

/** A column by which a table sorts its rows: the column's name, and whether it sorts descending. */
public final class ColumnDefinition {
    private final String name;
    private final boolean descending;

    /**
     * The name identifies the column; with descending false the rows sort ascending.
     */
    public ColumnDefinition(@NotNull String name, boolean descending) {
        this.name = name;
        this.descending = descending;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public boolean isDescending() {
        return descending;
    }
}
