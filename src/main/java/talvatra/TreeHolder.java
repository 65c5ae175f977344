package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the root directory node of a (sub)tree of a working copy model while a scan rebuilds it. A
 * holder of a subtree links to the holder of the tree above, so that replacing its root also puts
 * the new node in place there.
 */
public final class TreeHolder implements RootProvider {

    /**
     * Guarded by this, and read through get.
     */
    private DirectoryNode3 root;
    @Nullable
    private final TreeHolder parent;

    public TreeHolder(@NotNull DirectoryNode3 root, @Nullable TreeHolder parent) {
        this.root = root;
        this.parent = parent;
    }

    @NotNull
    public synchronized DirectoryNode3 get() {
        return root;
    }

    @Override
    @NotNull
    public DirectoryNode3 getRoot() {
        return get();
    }

    /**
     * Puts the new node where the old one was: as the held root if the old node is it, else as the
     * subdirectory of the old node's parent directory.
     */
    public void replace(@NotNull DirectoryNode3 oldNode, @NotNull DirectoryNode3 newNode) {
        // Only the root check and the swap hold the lock; the parent directory's links below are
        // changed outside it.
        synchronized (this) {
            if (oldNode == root) {
                root = newNode;
                if (parent != null) {
                    // The parent holder's lock is taken while this one is still held, so locks
                    // always go from a subtree to the tree above.
                    parent.replace(oldNode, newNode);
                }
                return;
            }
        }
        DirectoryNode3 parentNode = oldNode.getParent();
        // An old node that is neither the held root nor has a parent directory is left where it
        // is.
        if (parentNode != null) {
            parentNode.removeSubdirectory(oldNode);
            parentNode.addSubdirectory(newNode);
        }
    }
}
