/*
 * Set of SvnPath values keyed by their canonical PathId, so paths whose canonical forms match
 * count as one entry.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathCollection implements Iterable {
    private final Map entries = new HashMap();

    public Iterator iterator() {
        // Yields the stored SvnPath objects in HashMap order, which is not fixed.
        return this.entries.values().iterator();
    }

    public String toString() {
        return this.entries.keySet().toString();
    }

    public void add(SvnPath path) {
        // A later path with the same canonical key replaces the earlier one, and with it that
        // path's local spelling.
        this.entries.put(path.getCanonicalKey(), path);
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public int size() {
        return this.entries.size();
    }

    public void remove(SvnPath path) {
        this.entries.remove(path.getCanonicalKey());
    }

    // Argument is converted to a canonical form before comparing.
    public boolean contains(SvnPath path) {
        return this.entries.containsKey(path.getCanonicalKey());
    }

    public void clear() {
        this.entries.clear();
    }
}
