package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The browsing session of a repository tree view: the directory chosen in its tree, and the handlers told when the session ends with the tree's control. */
public final class BrowserSession {
    private final RepositoryTreeView view;
    /**
     * Copy-on-write so close can walk the list while a handler adds another. Since closed is set
     * first, such a handler is told at once and not added.
     */
    private final List<CompletionHandler> listeners = new CopyOnWriteArrayList<>();
    private boolean closed;

    BrowserSession(@NotNull RepositoryTreeView view) {
        this.view = view;
    }

    /** Adds a handler whose onClose runs when the session ends; one added after the end is told at once. */
    public void addListener(@NotNull CompletionHandler listener) {
        if (closed) {
            listener.onClose();
        } else {
            listeners.add(listener);
        }
    }

    /** The directory selected in the tree, or null while no scanned directory is selected or the session has ended. */
    @Nullable
    public DirectoryNode getRootDirectory() {
        if (closed || view.getTreeViewer() == null) {
            return null;
        }
        TreeNode node = view.getTreeSelection();
        Object value = node != null ? node.getValue() : null;
        // An UnscannedNode gives null even when it is also a DirectoryNode, so callers only ever
        // see directories whose contents are scanned.
        return value instanceof DirectoryNode && !(value instanceof UnscannedNode) ? (DirectoryNode) value : null;
    }

    /** Ends the session and tells each handler once. */
    void close() {
        if (closed) {
            return;
        }
        // Set before the handlers run, so a handler that calls close again returns at once and no
        // handler is told twice.
        closed = true;
        for (CompletionHandler listener : listeners) {
            listener.onClose();
        }
        // Later handlers are run directly by addListener, so the list is not needed after this.
        listeners.clear();
    }
}
