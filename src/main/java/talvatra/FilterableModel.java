package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A model whose rows a text search filters. */
public interface FilterableModel {

    /** The rows, in display order, that match the pattern (all rows for a null pattern). */
    @NotNull
    List search(@Nullable String pattern, boolean caseSensitive);
}
