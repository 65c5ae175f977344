package talvatra;

import java.util.Comparator;

/** The last ordering of a diff tree, for nodes that are equal by name: by their full path. */
public final class FallbackOrdering implements Comparator<Object> {

    @Override
    public int compare(Object node1, Object node2) {
        return pathOf(node1).compareTo(pathOf(node2));
    }

    private static String pathOf(Object node) {
        // Nodes other than DiffNode compare by their string form. A null node or path compares as
        // "null".
        return node instanceof DiffNode ? String.valueOf(((DiffNode) node).getPath()) : String.valueOf(node);
    }
}
