package talvatra;

import org.jetbrains.annotations.NotNull;

/** Which text fields of the rows (author, message, ...) the text search of a filter panel looks in. */
public interface FilterSpec {

    /**
     * FilterSettings answers false for a name it does not know.
     */
    boolean isFieldSearched(@NotNull String name);
}
