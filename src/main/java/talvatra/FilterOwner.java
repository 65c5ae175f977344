package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The model behind a filter panel: it finds the rows that match a typed query. */
public interface FilterOwner extends FilterableModel {

    /** The rows that match the query (search). */
    @NotNull
    default List find(@Nullable String query, boolean caseSensitive) {
        return search(query, caseSensitive);
    }
}
