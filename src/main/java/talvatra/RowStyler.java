package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The children of the repository browser's directory tree: below a directory its subdirectories,
 * ordered by name ignoring case; a directory node matches the directory with the same path.
 */
final class RowStyler implements ChildrenProvider {
    @NotNull
    @Override
    public List getChildren(@NotNull Object parent) {
        // Accepts a tree node wrapping a directory as well as a bare directory. Anything else has
        // no children.
        Object value = parent instanceof TreeNode ? ((TreeNode) parent).getValue() : parent;
        if (!(value instanceof DirectoryNode)) {
            return Collections.emptyList();
        }
        // Sorted on a new list, so the list getSubdirectories returned keeps its order.
        List children = new ArrayList(((DirectoryNode) value).getSubdirectories());
        children.sort(this);
        return children;
    }

    /** Directories by name, ignoring case first; the same path compares equal. */
    @Override
    public int compare(Object value1, Object value2) {
        if (value1 instanceof DirectoryNode && value2 instanceof DirectoryNode) {
            DirectoryNode directory1 = (DirectoryNode) value1;
            DirectoryNode directory2 = (DirectoryNode) value2;
            if (directory1.getPath2().equals(directory2.getPath2())) {
                return 0;
            }
            // Names that differ only in case are ordered by their exact text, e.g. "Lib" before
            // "lib". Equal names at different paths are ordered by path text, so only the same
            // path compares 0.
            int result = directory1.getName().compareToIgnoreCase(directory2.getName());
            if (result == 0) {
                result = directory1.getName().compareTo(directory2.getName());
            }
            return result != 0 ? result : directory1.getPath2().toString().compareTo(directory2.getPath2().toString());
        }
        // Anything other than two directories is compared by its string form.
        return String.valueOf(value1).compareTo(String.valueOf(value2));
    }
}
