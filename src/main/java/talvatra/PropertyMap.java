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
}
