package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the values of a row's properties by name, then makes the fixed property map of the row. */
public final class PropertyMapBuilder implements MutablePropertyMap {
    /**
     * Keeps first-put order. Putting a name again replaces its value in place, and a null value
     * still keeps the name.
     */
    private final Map values = new LinkedHashMap();

    @Override
    public void put(@NotNull String name, @Nullable Object value) {
        values.put(name, value);
    }

    @Override
    @Nullable
    public Object get(@NotNull String name) {
        return values.get(name);
    }

    /** The property set of the values collected so far; later puts do not change it. */
    @NotNull
    public PropertySet build() {
        // A copy is taken, so later puts do not reach the built set.
        return new PropertySet(new LinkedHashMap(values), null, null, null);
    }
}
