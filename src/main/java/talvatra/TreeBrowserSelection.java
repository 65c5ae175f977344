package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The selection of the repository browser as its tree model holds it: the directories selected in the tree and the files selected in its file table. */
final class TreeBrowserSelection implements BrowserSelection {
    @NotNull
    private final SelectionModel tree;

    TreeBrowserSelection(@NotNull SelectionModel tree) {
        this.tree = tree;
    }

    @Override
    @NotNull
    public List<DirectoryNode> getDirectories() {
        // A new list on each call that holds only the DirectoryNode items of the selection; other
        // selected items are skipped.
        List<DirectoryNode> directories = new ArrayList<>();
        for (Iterator it = tree.getSelectedItems().iterator(); it.hasNext(); ) {
            Object value = it.next();
            if (value instanceof DirectoryNode) {
                directories.add((DirectoryNode) value);
            }
        }
        return directories;
    }

    /** The files selected in the file table; none before the table exists. */
    @Override
    @NotNull
    public List<FileNode> getFiles() {
        List<FileNode> files = new ArrayList<>();
        CheckList table = tree.getFileTable();
        if (table == null) {
            return files;
        }
        for (Iterator it = table.getSelectedItems().iterator(); it.hasNext(); ) {
            Object row = it.next();
            if (row instanceof FileNode) {
                files.add((FileNode) row);
            }
        }
        return files;
    }

    @Override
    public int getFileCount() {
        // Builds the whole file list just to count it, so the count is zero before the file table
        // exists.
        return getFiles().size();
    }

    /** The tree model tells its listeners when its root was set again or its nodes reloaded. */
    @Override
    public void addChangeHandler(@NotNull Runnable handler) {
        tree.addListener(handler);
    }

    @Override
    public void addSelectionHandler(@NotNull Runnable handler) {
        tree.addSelectionListener(handler);
    }
}
