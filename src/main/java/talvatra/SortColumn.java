package talvatra;

import org.jetbrains.annotations.NotNull;

/** A sort column of a check list: the id of a column and whether it sorts descending. */
public final class SortColumn extends SortKey {

    public SortColumn(@NotNull String columnId, boolean descending) {
        // Adds nothing to SortKey; it is a separate type for check-list columns.
        super(columnId, descending);
    }
}
