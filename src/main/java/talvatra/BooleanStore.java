package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The on/off options of a view, by key; an option never set is off. */
public final class BooleanStore implements ActionOptions {

    private final Map<ActionKey, Boolean> values = new HashMap<>();

    @Override
    public boolean isSet(@NotNull ActionKey key) {
        // A stored false and a key never set both read as off.
        return Boolean.TRUE.equals(values.get(key));
    }

    @Override
    public void set(@NotNull ActionKey key, boolean value) {
        // Setting false keeps the key, with the same effect as never setting it.
        values.put(key, value);
    }
}
