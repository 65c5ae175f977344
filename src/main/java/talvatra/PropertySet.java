package talvatra;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The properties of a row, gathered from up to four layers of values (such as the row's own,
 * fetched, inherited and default values): for each name the first layer that has it wins.
 */
public class PropertySet extends PropertyMap {

    private final Map values;

    public PropertySet(@Nullable Map first, @Nullable Map second, @Nullable Map third, @Nullable Map fourth) {
        Map merged = new LinkedHashMap();
        // Layers are applied last to first, so each later putAll overwrites the earlier layer's
        // value and the first layer that has a name wins.
        Map[] layers = {fourth, third, second, first};
        for (Map layer : layers) {
            // A null layer adds nothing; with all four null the set is empty.
            if (layer != null) {
                merged.putAll(layer);
            }
        }
        values = Collections.unmodifiableMap(merged);
        setProperties(values);
    }

    /** The value of the named property, or null when no layer has it. */
    @Nullable
    public Object getProperty(String name) {
        return values.get(name);
    }
}
