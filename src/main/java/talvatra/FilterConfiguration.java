package talvatra;

import org.jetbrains.annotations.NotNull;

/** The stored choice of which text fields of the rows (author, message, ...) a text search looks in. */
public interface FilterConfiguration extends Persistable {
    /** True when the search looks in the field; an unknown field is not searched. */
    boolean isFieldSearched(@NotNull String name);

    /** Includes the field in the search or leaves it out. */
    void addField(@NotNull String name, boolean searched);
}
