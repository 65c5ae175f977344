/*
 * Maps SvnPaths to values by canonical key. A second map keeps the SvnPath last stored under each
 * key, so toSet can return the paths themselves.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathMap {
    private final Map keys = new HashMap();
    private final Map values = new HashMap();

    public Object get(SvnPath key) {
        return this.values.get(key.getCanonicalKey());
    }

    /**
     * Both maps are written and removed together, so their key sets stay equal and isEmpty may
     * check either one.
     */
    public void put(SvnPath key, Object value) {
        this.keys.put(key.getCanonicalKey(), key);
        this.values.put(key.getCanonicalKey(), value);
    }

    public Object remove(SvnPath key) {
        this.keys.remove(key.getCanonicalKey());
        return this.values.remove(key.getCanonicalKey());
    }

    public PathCollection toSet() {
        PathCollection set = new PathCollection();

        for (Iterator i = this.keys.values().iterator(); i.hasNext();) {
            SvnPath path = (SvnPath) i.next();
            set.add(path);
        }

        return set;
    }

    public boolean isEmpty() {
        return this.keys.isEmpty();
    }
}
