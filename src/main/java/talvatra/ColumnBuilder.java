package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Collects the text-filter columns of a filtered table in the order they are shown. */
public final class ColumnBuilder {
    private final List columns = new ArrayList();

    /** Removes every column added so far. */
    public void clear() {
        columns.clear();
    }

    public void add(@NotNull TextFilterColumn column) {
        columns.add(column);
    }

    /** The columns, in the order they were added. */
    @NotNull
    public List getColumns() {
        // A read-only view: later adds and clears show through it, but callers cannot change the
        // columns.
        return Collections.unmodifiableList(columns);
    }
}
