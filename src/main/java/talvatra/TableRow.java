package talvatra;

import org.jetbrains.annotations.Nullable;

/** The current row of a table, as an action on it sees it: the value shown in the row, null while there is none. */
public interface TableRow {

    /**
     * Null while the table has no current row, so callers must check it.
     */
    @Nullable
    Object getValue();
}
