package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The repository tree's "files in tree" flag: when set, the tree lists each directory's files after its subdirectories and the table names each row's directory. */
final class FlagSet {

    private boolean set;

    public boolean isSet() {
        return set;
    }

    public void set(boolean value) {
        set = value;
    }

    /** The children the tree shows for a directory: its subdirectories, and its files while the flag is set. */
    @NotNull
    public ChildrenProvider getMode() {
        return new ChildrenProvider() {
            @Override
            @NotNull
            public List getChildren(@NotNull Object parent) {
                // The tree may hand over either a wrapping tree node or the bare value; both are
                // unwrapped to the same value.
                Object value = parent instanceof TreeNode ? ((TreeNode) parent).getValue() : parent;
                if (!(value instanceof DirectoryNode)) {
                    // Files and anything else that is not a directory have no children, and get an
                    // empty, mutable list.
                    return new ArrayList();
                }
                DirectoryNode directory = (DirectoryNode) value;
                // A new list, so adding the files and sorting never change the directory's own
                // list of subdirectories.
                List children = new ArrayList(directory.getSubdirectories());
                if (set) {
                    children.addAll(directory.getFiles());
                }
                // Subdirectories and files are sorted together by the tree's comparator.
                children.sort(new TreeDataSource());
                return children;
            }
        };
    }

    /** The table column showing the directory path of a row, relative to the repository root. */
    @NotNull
    public TextColumn getColumn() {
        return new TextColumn<RepoNode>("Directory") {
            @Override
            public String getSortName(@NotNull RepoNode node) {
                DirectoryNode parent = node.getParent();
                // A node without a parent directory sorts under the empty name.
                return parent != null ? parent.getPath().getPath() : "";
            }
        };
    }
}
