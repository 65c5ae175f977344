/*
 * Remembers which tree nodes are expanded as a set of string keys that the callback derives from
 * each node, so a rebuilt node with the same key keeps its state. Every method holds the store's
 * lock.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Keeps the expanded state of tree nodes under the nodes' stable keys; nodes without a key are not remembered. */
public final class DefaultNodeStateStore implements NodeStateStore {
    private final RevisionKeyCallback keys;
    private final Set expanded = new HashSet();

    public DefaultNodeStateStore(@NotNull RevisionKeyCallback keys) {
        this.keys = keys;
    }

    @Override
    public synchronized void setExpanded(@NotNull Object node, boolean isExpanded) {
        String key = keys.keyOf(node);
        // A node without a key is neither stored nor removed, and isExpanded reports it as
        // collapsed.
        if (key == null) {
            return;
        }
        if (isExpanded) {
            expanded.add(key);
        } else {
            expanded.remove(key);
        }
    }

    @Override
    public synchronized boolean isExpanded(@NotNull Object node) {
        String key = keys.keyOf(node);
        return key != null && expanded.contains(key);
    }

    @Override
    public synchronized void clear() {
        expanded.clear();
    }
}
