package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The graph nodes of a revision graph kept in row order; a node goes after the nodes it does not sort before, so equal nodes keep the order they were added in. */
final class NodeList {
    private final Comparator order;
    private final List items = new ArrayList();

    NodeList(@NotNull Comparator order) {
        this.order = order;
    }

    public void add(@NotNull GraphNode node) {
        int index = items.size();
        // Steps back past the nodes that sort after the new one; stopping at an equal node keeps
        // insertion order.
        while (index > 0 && order.compare(items.get(index - 1), node) > 0) {
            index--;
        }
        items.add(index, node);
    }

    @NotNull
    public List getItems() {
        // A read-only view, so the order only changes through add.
        return Collections.unmodifiableList(items);
    }
}
