package talvatra;

import java.util.Map;

/**
 * Keeps the caller's map reference as given, without copying it.
 */
public class PropertyMap {
    private Map<?, ?> map;

    public void setProperties(Map<?, ?> map1) {
        this.map = map1;
    }

    /** The value stored under the property or column name, or null when there is none. */
    public Object get(String name) {
        return map != null ? map.get(name) : null;
    }

    /** Puts every value of the properties into the builder, under its name; null properties put nothing. */
    public static void copy(PropertyMap properties, MutablePropertyMap builder) {
        if (properties == null || properties.map == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : properties.map.entrySet()) {
            builder.put(String.valueOf(entry.getKey()), entry.getValue());
        }
    }
}
