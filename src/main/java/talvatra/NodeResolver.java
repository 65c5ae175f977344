/*
 * Builds and queries a tree of DirectoryNode3 objects hanging from a TreeHolder root. Lookups go
 * through resolve, which walks down from the root to a path one name at a time, optionally trying
 * the model's directory cache first. addFile and addDir place reported entries under their parent
 * and persist the touched directories through the NodeStore. They return early when the factory
 * reports the entry as equal and replace it otherwise. Every instance method other than the three
 * root getters asserts the lock, either directly or through findNode.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives reported file and directory entries and builds the tree structure from them.
 */
class NodeResolver {

    private static final Logger log = LoggerFactory.getLogger("sc.vcs.model.root");
    private final NodeFactoryPort factory;
    private final NodeStore store;

    private final WorkingCopyModel lock;

    private final TreeHolder root;

    /**
     * If <code>fromRoot</code> is true, the path is joined to the root node's path. If not, it's used as is.
     */
    @Nullable
    public static DirectoryNode3 resolve(RepoPath path, boolean fromRoot, boolean useCache,
                                        TreeHolder root, WorkingCopyModel work) {
        DirectoryNode3 rootNode = root.getRoot();
        if (fromRoot) {
            path = RepoPath.join(rootNode.getPath(), path);
        }
        DirectoryCache cacheEntry = work.getTreeListeners();
        // Only the outermost call may use the cache; recursive calls pass false for both flags.
        if (useCache) {
            DirectoryNode3 node = cacheEntry.lookup(path);
            if (node != null) {
                return node;
            }
        }
        DirectoryNode3 result = null;
        // The root path maps to the model's root tree rather than to the holder's root.
        if (path.isRoot()) {
            result = work.getRootTree();
        }
        else {
            RepoPath parentPath = path.getParent();
            // The recursion climbs to the root first. Resolving a/b/c resolves a/b, which resolves
            // a, which resolves the root; each level then finds its child by name.
            DirectoryNode3 parent = resolve(parentPath, false, false, root, work);
            if (parent != null) {
                result = parent.findSubdirectory(path.getName());
                if (result != null) {
                    // The child found by name must carry exactly the requested path.
                    Preconditions.check(result.getPath().equals(path));
                }
            }
        }
        if (result != null) {
            // Every successful level calls setLast, and the outermost call does so last, so after
            // resolving a/b/c the last entry is a/b/c.
            cacheEntry.setLast(result);
        }
        return result;
    }

    /**
     * @param root Must be not-null
     */
    public NodeResolver(@NotNull TreeHolder root, @NotNull NodeFactoryPort factory, @NotNull NodeStore store, @NotNull WorkingCopyModel lock) {
        Preconditions.check(root.getRoot());
        this.lock = lock;
        this.root = root;
        this.factory = factory;
        this.store = store;
    }

    public TreeHolder getRoot() {
        return root;
    }

    public DirectoryNode3 getRootNode() {
        return root.getRoot();
    }

    public RepoPath getRootPath() {
        return root.getRoot().getPath();
    }

    @Nullable
    public Entry findFile(RepoPath path) {
        lock.assertLockHeld();
        RepoPath parentPath = path.getParent();
        Preconditions.check(parentPath); // can't be null here, we always have some root
        // The parent is resolved relative to the root with the cache allowed; an unknown parent
        // directory gives null rather than an error.
        DirectoryNode3 parent = findNode(parentPath, true, true);
        if (parent == null) {
            return null;
        }
        else {
            return parent.findFile(path.getName());
        }
    }

    @Nullable
    public PathNode findDir(RepoPath path, boolean relative) {
        DirectoryNode3 child = findNode(path, relative, true);
        if (child == null) {
            return null;
        }
        else {
            return child.getNode();
        }
    }

    public void addFile(Entry e) {
        lock.assertLockHeld();
        if (log.isDebugEnabled())
            log.debug("    F '" + e + "' reported.");
        RepoPath path = e.getPath();
        // The file must lie under the root; a path outside it fails this check.
        RepoPath relPath = path.relativeTo(root.getRoot().getPath());
        Preconditions.check(relPath);
        DirectoryNode3 parent = findNode(relPath.getParent(), true, true);
        if (parent == null) {
            throw new FrameException("Trying to add file " + path + " at part " + e.getPart() + ", however parent does not exist.");
        }
        Entry cur = parent.findFile(path.getName());
        // When the entry is the same object, or one the factory deems equal, it is left in place
        // and nothing is saved.
        if (cur != null && (cur == e || factory.isEqualFile(cur, e))) {
            // Same entry is already present
            return;
        }
        // An existing, different file is swapped in place, and the swap must succeed.
        if (cur != null) {
            // We already have a file; that is, this is a replaced entry
            Preconditions.check(parent.replaceFile(cur, e));
        }
        else {
            // a normal add
            parent.addFile(e);
        }
        // This is reached only when the parent's files changed.
        store.saveDir(parent, true);
    }

    public void addDir(PathNode node) {
        lock.assertLockHeld();
        RepoPath curPath = node.getPath();
        RepoPath relPath = curPath.relativeToChecked(root.getRoot().getPath());
        // current is the node already at this path, or null if there is none.
        DirectoryNode3 current = findNode(relPath, true, true);
        DirectoryNode3 parent = null;
        if (!relPath.isRoot()) {
            parent = findNode(relPath.getParent(), true, true);
            if (parent == null) {
                // Log which ancestors exist before failing
                Iterator itr = PathUtil.ancestorsOf(curPath).iterator();
                while (itr.hasNext()) {
                    RepoPath path = (RepoPath) itr.next();
                    log.trace("[abs] " + path + " " + (findNode(path, false, false) != null ? "exists" : "does not exist"));
                }
                itr = PathUtil.ancestorsOf(relPath).iterator();
                while (itr.hasNext()) {
                    RepoPath path = (RepoPath) itr.next();
                    log.trace("[rel] " + path + " " + (findNode(path, true, false) != null ? "exists" : "does not exist"));
                }
                throw new FrameException("Trying to add directory " + curPath + " at part " + node.getPart() + ", however parent does not exist.");
            }
        }
        else {
            // The root node
            if (current != null) {
                // For the root, the parent comes from the existing node, and it stays null when no
                // node exists yet.
                parent = current.getParent();
            }
        }
        if (log.isDebugEnabled()) {
            log.debug("    D '" + node + "' reported");
        }
        if (current != null && (current.getNode() == node || factory.isEqualDir(current.getNode(), node))) {
            // Nothing changed
            return;
        }
        NodeContext part = node.getPart();
        if (log.isDebugEnabled())
            log.debug("     Creating directory " + node.getPath() + " (part=" + part + ")");
        // A new DirectoryNode3 is built for each accepted report, even when a node already exists
        // at the path.
        DirectoryNode3 subdir = DirectoryNode3.forChild(parent, part, node);

        // There are three cases. An existing node is replaced in the holder; a new non-root node
        // is added to its parent, which is saved; a new root with no parent is only saved itself.
        if (current != null) {
            // Replace existing entry with new instance
            root.replace(current, subdir);
        }
        else if (parent != null) {
            // Not the root
            parent.addSubdirectory(subdir);
            store.saveDir(parent, false);
        }
        store.saveDir(subdir, false);
    }

    /**
     * @param relative If true, <code>path</code> is joined to the root node's path, otherwise it is used as is.
     */
    public @Nullable DirectoryNode3 findNode(RepoPath path, boolean relative, boolean buildIfNeeds) {
        // buildIfNeeds is passed to resolve as its useCache flag.
        lock.assertLockHeld();
        return resolve(path, relative, buildIfNeeds, root, lock);
    }
}
