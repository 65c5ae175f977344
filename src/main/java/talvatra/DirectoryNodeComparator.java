package talvatra;

import java.util.Comparator;

/** Orders the directory nodes of the repository browser by name, as file names are ordered. */
public final class DirectoryNodeComparator implements Comparator {

    /**
     * It holds no state, so one shared instance serves every tree.
     */
    public static final DirectoryNodeComparator INSTANCE = new DirectoryNodeComparator();

    private DirectoryNodeComparator() {
    }

    @Override
    public int compare(Object node1, Object node2) {
        // Both arguments must be DirectoryNode; anything else throws ClassCastException.
        return FileNames.compare(((DirectoryNode) node1).getName(), ((DirectoryNode) node2).getName());
    }
}
