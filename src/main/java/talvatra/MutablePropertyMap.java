package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Values of one item keyed by property or column name, which property kinds fill and read back. */
public interface MutablePropertyMap {
    /** Stores the value under the name; null stores an empty value. */
    void put(@NotNull String name, @Nullable Object value);

    @Nullable
    Object get(@NotNull String name);

    /** Stores the value under the name (see put). */
    default void setProperty(@NotNull String name, @Nullable Object value) {
        // The default forwards to put, so implementations only need to provide put.
        put(name, value);
    }
}
