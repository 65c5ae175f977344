package talvatra;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Sorts the nodes of a revision graph's input tree (RevisionGraphInput) by the revision of their log entries. */
final class GraphUtils {

    /** Oldest first; of nodes of the same revision, a parent before its children. */
    private static final Comparator OLDEST_FIRST = (a, b) -> {
        RevisionGraphInput node1 = (RevisionGraphInput) a;
        RevisionGraphInput node2 = (RevisionGraphInput) b;
        // Compares the keys as longs, with no overflow from subtracting them.
        int result = Long.compare(node1.getKey(), node2.getKey());
        // Ties go to the node with fewer ancestors, so a parent comes first. Collections.sort is
        // stable, so nodes equal in key and depth keep their order.
        return result != 0 ? result : Integer.compare(depth(node1), depth(node2));
    };

    private GraphUtils() {
    }

    /** Newest first, children before their parents, as filtering bottom-up needs. */
    public static void orderNodes(@NotNull List nodes) {
        Collections.sort(nodes, Collections.reverseOrder(OLDEST_FIRST));
    }

    /** Oldest first, parents before their children, as building the graph nodes needs. */
    public static void orderEntries(@NotNull List nodes) {
        Collections.sort(nodes, OLDEST_FIRST);
    }

    /**
     * Walks up to the root on every comparison; a root has depth 0.
     */
    private static int depth(@NotNull RevisionGraphInput node) {
        int depth = 0;
        for (RevisionGraphInput parent = node.getParent(); parent != null; parent = parent.getParent()) {
            depth++;
        }
        return depth;
    }
}
