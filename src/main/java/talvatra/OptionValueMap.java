package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The option values a window holds at one moment, by option key, to be applied to the option pages. */
public final class OptionValueMap {

    private final Map values = new HashMap();

    public void put(@NotNull String key, @Nullable Object value) {
        // A null value is stored as a given value, unlike in OptionValues.put, so containsKey
        // reports it.
        values.put(key, value);
    }

    /** Whether the window gave a value (possibly null) for the option. */
    public boolean containsKey(@NotNull String key) {
        return values.containsKey(key);
    }

    @Nullable
    public Object get(@NotNull String key) {
        return values.get(key);
    }
}
