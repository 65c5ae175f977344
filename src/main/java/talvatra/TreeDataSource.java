package talvatra;

import java.util.Comparator;

/** The order of the rows of the repository browser's tree, shared by the tree and its column so both see the rows alike: directories before files, then by name, ignoring case first. */
public final class TreeDataSource implements Comparator<Object> {
    @Override
    public int compare(Object row1, Object row2) {
        // A row may be a tree node or a bare value, and both compare by the value.
        Object value1 = row1 instanceof TreeNode ? ((TreeNode) row1).getValue() : row1;
        Object value2 = row2 instanceof TreeNode ? ((TreeNode) row2).getValue() : row2;
        boolean directory1 = value1 instanceof DirectoryNode;
        boolean directory2 = value2 instanceof DirectoryNode;
        if (directory1 != directory2) {
            return directory1 ? -1 : 1;
        }
        String name1 = value1 instanceof TreeChild ? ((TreeChild) value1).getName() : String.valueOf(value1);
        String name2 = value2 instanceof TreeChild ? ((TreeChild) value2).getName() : String.valueOf(value2);
        // Case is ignored first, and exact case breaks ties, so "A" sorts before "a" and the two
        // never compare equal.
        int result = name1.compareToIgnoreCase(name2);
        return result != 0 ? result : name1.compareTo(name2);
    }
}
