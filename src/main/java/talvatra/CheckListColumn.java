package talvatra;

import org.jetbrains.annotations.NotNull;

/** A sort key of a check list: the title of the column sorted by and whether it sorts descending. */
public final class CheckListColumn {
    @NotNull
    private final String title;
    /**
     * True for descending order, false for ascending.
     */
    private final boolean descending;

    /**
     * Holds values only; it is not checked that the title names an existing column.
     */
    public CheckListColumn(@NotNull String title, boolean descending) {
        this.title = title;
        this.descending = descending;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    public boolean isDescending() {
        return descending;
    }
}
