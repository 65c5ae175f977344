package talvatra;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Checks that the laid-out rows of a revision graph are in row order and hold every node once. */
final class Sanity {
    private final Comparator order;

    Sanity(@NotNull Comparator order) {
        this.order = order;
    }

    /** Throws IllegalStateException naming the first row out of order or repeated. */
    public void check(@NotNull List nodes) {
        // Repeats are found by equals and hashCode, so two equal nodes count as the same node.
        Set seen = new HashSet();
        for (int i = 0; i < nodes.size(); i++) {
            Object node = nodes.get(i);
            if (!seen.add(node)) {
                throw new IllegalStateException("Node " + node + " appears twice in the revision graph.");
            }
            // Only neighbours are compared, which is enough for a consistent comparator. Ties
            // (compare returning 0) are allowed.
            if (i > 0 && order.compare(nodes.get(i - 1), node) > 0) {
                throw new IllegalStateException("Node " + node + " is out of order after " + nodes.get(i - 1) + ".");
            }
        }
    }
}
