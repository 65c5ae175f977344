package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Answers a search typed into a filter field with the matching rows. */
public interface SearchHandler {

    /** The rows matching the query (all rows for null), case-sensitively when asked. */
    @NotNull
    List search(@Nullable String query, boolean caseSensitive);
}
