package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The tree nodes made while a tree is synchronized with its data, by the value each shows. */
public final class NodeLookup {

    private final Map nodes = new HashMap();

    /** Records the node that shows the value. */
    public void put(@NotNull Object value, @NotNull RootNode node) {
        // A later node for an equal value replaces the earlier one.
        nodes.put(value, node);
    }

    /** Forgets the node, which was removed from the tree. */
    public void removeNode(@NotNull RootNode node) {
        // Compares by identity and removes every entry that maps to the node, since one node may
        // be recorded under several values.
        for (Iterator it = nodes.values().iterator(); it.hasNext(); ) {
            if (it.next() == node) {
                it.remove();
            }
        }
    }
}
