package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the nodes of a tree their text and stable keys, and keeps which nodes are expanded under those keys, so the state survives a rebuild of the tree (see ListenerRegistry2). */
public abstract class LabelProvider {
    /**
     * Made on first use through getStateStore, because createStateStore can be overridden.
     */
    @Nullable
    private NodeStateStore stateStore;

    /** The text the node's row shows; null leaves the tree's own text, which is what this base does. */
    @Nullable
    protected String getText(@NotNull Object node) {
        return null;
    }

    /** A key that stays the same for the node across rebuilds; null, as in this base, when the node has none and its state is not kept. */
    @Nullable
    protected String getKey(@NotNull Object node) {
        return null;
    }

    /** Makes the store of the expanded states; this base keeps the keys given by getKey. */
    @NotNull
    protected NodeStateStore createStateStore() {
        return new NodeStateStore() {
            // Stores keys rather than nodes, so a rebuilt node with the same key finds its state
            // again.
            private final Set expanded = new HashSet();

            @Override
            public synchronized void setExpanded(@NotNull Object node, boolean isExpanded) {
                String key = getKey(node);
                // A node without a key is never recorded, either as expanded or as collapsed.
                if (key != null) {
                    if (isExpanded) {
                        expanded.add(key);
                    } else {
                        expanded.remove(key);
                    }
                }
            }

            @Override
            public synchronized boolean isExpanded(@NotNull Object node) {
                String key = getKey(node);
                // A node without a key always reads as collapsed.
                return key != null && expanded.contains(key);
            }

            @Override
            public synchronized void clear() {
                // Forgets every expanded key, so all nodes read as collapsed afterwards.
                expanded.clear();
            }
        };
    }

    /** The store of the expanded states, made on first use. */
    @NotNull
    final synchronized NodeStateStore getStateStore() {
        // Synchronized, so concurrent first calls make only one store.
        if (stateStore == null) {
            stateStore = createStateStore();
        }
        return stateStore;
    }
}
