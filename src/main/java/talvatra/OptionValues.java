package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The current value of each option of a dialog's option pages, by option key. */
public final class OptionValues {

    /**
     * LinkedHashMap keeps keys in first-set order, and setting a key again keeps its place, but a
     * removed key that is set again moves to the end.
     */
    private final Map values = new LinkedHashMap();

    /** The option's value, or null when it has none. */
    @Nullable
    public Object get(@NotNull String key) {
        return values.get(key);
    }

    /** Sets the option's value; null removes it. */
    public void put(@NotNull String key, @Nullable Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** The keys of the options that have a value (Strings), in the order they were first set. */
    @NotNull
    public List getKeys() {
        // This returns a copy, so later puts do not change the returned list.
        return new ArrayList(values.keySet());
    }
}
