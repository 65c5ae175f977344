package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders the nodes of a diff tree: directories before files, then by name, ignoring case first. */
public final class NodeOrdering implements Comparator<Object> {

    private static final NodeOrdering INSTANCE = new NodeOrdering();

    /** The ordering as a comparator of diff nodes. */
    @NotNull
    public static Comparator<Object> comparator() {
        return INSTANCE;
    }

    @Override
    public int compare(Object node1, Object node2) {
        // Directories sort before every file, whatever the names.
        boolean directory1 = node1 instanceof DirectoryNode2;
        boolean directory2 = node2 instanceof DirectoryNode2;
        if (directory1 != directory2) {
            return directory1 ? -1 : 1;
        }
        String name1 = nameOf(node1);
        String name2 = nameOf(node2);
        int result = name1.compareToIgnoreCase(name2);
        // Names equal but for case are then ordered case-sensitively, so "A" comes before "a" and
        // the order is total.
        return result != 0 ? result : name1.compareTo(name2);
    }

    @NotNull
    private static String nameOf(Object node) {
        // Nodes that are not diff nodes sort by their string form.
        return node instanceof DiffNode ? ((DiffNode) node).getName() : String.valueOf(node);
    }
}
