package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The model behind a filter panel: it finds the rows that match a typed query. */
public interface FilterOwner {

    /** The rows matching the query (all rows for null), the query read as a regular expression when asked. */
    @NotNull
    List filterNodes(@Nullable String query, boolean regexpSearch);

    /** The rows that match the query (filterNodes). */
    @NotNull
    default List find(@Nullable String query, boolean regexpSearch) {
        // Only forwards, so implementations supply filterNodes.
        return filterNodes(query, regexpSearch);
    }
}
