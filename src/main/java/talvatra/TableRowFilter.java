package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Decides, from its source, whether a table shows the rows it is given. */
public abstract class TableRowFilter<T> {
    private final T source;

    protected TableRowFilter(@NotNull T source) {
        this.source = source;
    }

    protected abstract boolean isIncluded(@NotNull T source);

    /**
     * The rows the table shows: all of them while the source includes them, none otherwise.
     */
    @NotNull
    public List filter(@NotNull List rows) {
        // The rows themselves are never looked at. The included result is a new list, and the
        // excluded one is immutable.
        return isIncluded(source) ? new ArrayList(rows) : Collections.emptyList();
    }
}
