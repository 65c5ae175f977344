/*
 * One directory in an in-memory working-copy tree: it holds its path node, a parent link, its
 * subdirectories, its file entries and the context that supplies status and the owning model.
 * Directories are built only through forRoot or forChild, and each construction, subdirectory add
 * and removal notifies the model's tree listeners. Mutators and live getters assert the model
 * lock, while list changes and the copy methods also synchronize on the directory itself. When the
 * filesSorted setting is on, files and subdirectories are kept in name order and found by search;
 * otherwise they are scanned in insertion order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DirectoryNode3 {
    /**
     * Read once when the class loads, so insertion order and lookup strategy always agree for the
     * life of the process.
     */
    private static final boolean filesSorted = Settings.getBoolean("core.model.filesSorted", false);
    /**
     * Shared by all instances and advanced only while holding the class lock.
     */
    private static long idCounter = 0L;
    private final PathNode node;
    private final RepoPath path;
    final String name;
    private final List files;
    private final List subdirectories;
    private final NodeContext context;
    private DirectoryNode3 parent;
    private long sequenceNumber;

    public static DirectoryNode3 forRoot(PathNode node, @NotNull NodeContext context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            // The root must sit at the repository root path and at its context's path; its own
            // path is then fixed to RepoPath.ROOT.
            Preconditions.check(node.getPath().isRoot());
            Preconditions.check(context.getPath().equals(node.getPath()));
            return new DirectoryNode3(null, context, node, RepoPath.ROOT);
        }
    }

    @NotNull
    public static DirectoryNode3 forChild(@Nullable DirectoryNode3 parent, @NotNull NodeContext context, @NotNull PathNode node) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else {
            // The path is taken from the node, so the constructor's node-path check holds here;
            // parent may be null.
            DirectoryNode3 created = new DirectoryNode3(parent, context, node, node.getPath());
            if (created == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return created;
            }
        }
    }

    /**
     * Goes through getNode, so a directory without a node is checked there rather than added as
     * null.
     */
    public static List nodesOf(Collection dirs) {
        List nodes = new ArrayList();
        for (DirectoryNode3 dir : (Collection<DirectoryNode3>)dirs) {
            nodes.add(dir.getNode());
        }
        return nodes;
    }

    private DirectoryNode3(DirectoryNode3 parent, @NotNull NodeContext context, PathNode node, @NotNull RepoPath path) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            this.files = new ArrayList();
            this.subdirectories = new ArrayList();
            Preconditions.check(node == null || node.getPath().equals(path));
            this.parent = parent;
            this.context = context;
            this.node = node;
            this.path = path;
            this.name = path.getName();
            // Sequence numbers are assigned only when assertions are enabled; otherwise every
            // directory reports 0.
            if (WorkingCopyModel.assertionsEnabled) {
                synchronized(DirectoryNode3.class) {
                    this.sequenceNumber = ++idCounter;
                }
            }

            context.getModel().getTreeListeners().notifyChanged();
        }
    }

    @Override
    public String toString() {
        return "Directory " + this.getPath() + Describer.describe(this) + ' ' + this.node;
    }

    public PathNode nodeOrNull() {
        return this.node;
    }

    public PathNode getNode() {
        // Unlike nodeOrNull, this passes the node through Preconditions.checkNotNull first.
        Preconditions.checkNotNull(this.node);
        return this.node;
    }

    public RepoPath getPath() {
        return this.path;
    }

    @NotNull
    public WcStatus getStatus() {
        WcStatus status = this.context.getStatus();
        if (status == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return status;
        }
    }

    public DirectoryNode3 getParent() {
        return this.parent;
    }

    @NotNull
    public NodeContext getContext() {
        NodeContext context = this.context;
        if (context == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
            return context;
        }
    }

    public boolean isRoot() {
        // True when this directory's path equals its context's path, meaning it is the top of its
        // context, which need not be the repository root.
        return this.context.getPath().equals(this.path);
    }

    @Nullable
    public Entry findFile(String fileName) {
        this.context.getModel().assertLockHeld();
        // In sorted mode, a search key compares each entry's name with fileName. Otherwise the
        // first entry whose name equals it is returned, or null if there is none.
        if (filesSorted) {
            return (Entry)Searches.search(this.files, new FindFileByName(this, fileName));
        } else {
            for (int i = 0; i < this.files.size(); ++i) {
                Entry e = (Entry)this.files.get(i);
                if (e.getName().equals(fileName)) {
                    return e;
                }
            }
            return null;
        }
    }

    @Nullable
    public DirectoryNode3 findSubdirectory(String dirName) {
        this.context.getModel().assertLockHeld();
        if (filesSorted) {
            return (DirectoryNode3)Searches.search(this.subdirectories, new FindDirByName(this, dirName));
        } else {
            for (int i = 0; i < this.subdirectories.size(); ++i) {
                DirectoryNode3 d = (DirectoryNode3)this.subdirectories.get(i);
                if (d.name.equals(dirName)) {
                    return d;
                }
            }
            return null;
        }
    }

    /**
     * Returns the live list, not a copy; use copySubdirectories for a snapshot.
     */
    public Collection getSubdirectories() {
        this.context.getModel().assertLockHeld();
        return this.subdirectories;
    }

    public Collection getFiles() {
        this.context.getModel().assertLockHeld();
        return this.files;
    }

    /**
     * Puts newFile at the position of oldFile, found by equals. Returns false and changes nothing
     * when oldFile is absent.
     */
    public boolean replaceFile(Entry oldFile, Entry newFile) {
        this.context.getModel().assertLockHeld();
        if (WorkingCopyModel.assertionsEnabled) {
            Preconditions.check(newFile.getNode().getParentPath().equals(this.path));
        }
        synchronized(this) {
            int i = this.files.indexOf(oldFile);
            if (i < 0) {
                return false;
            } else {
                this.files.set(i, newFile);
                return true;
            }
        }
    }

    public long getSequenceNumber() {
        return this.sequenceNumber;
    }

    public boolean replaceFiles(Collection files) {
        this.context.getModel().assertLockHeld();
        synchronized(this) {
            // The argument is copied first so that passing this directory's own files list still
            // works; otherwise clear would empty the source too. The equality check compares
            // elements in order, so a reordering counts as a change.
            ArrayList copy = new ArrayList(files);
            boolean changed = !this.files.equals(copy);
            this.files.clear();
            this.files.addAll(copy);
            return changed;
        }
    }

    public void setParent(DirectoryNode3 parent) {
        this.context.getModel().assertLockHeld();
        this.parent = parent;
    }

    public void addFile(Entry e) {
        this.context.getModel().assertLockHeld();
        if (WorkingCopyModel.assertionsEnabled) {
            Preconditions.check(e.getNode().getParentPath().equals(this.path));
        }
        synchronized(this) {
            if (filesSorted) {
                // Sorted mode inserts at the entry's name position so that findFile's search stays
                // valid.
                Lists.insertSorted(this.files, e, new FileNameComparator(this), false);
            } else {
                this.files.add(e);
            }
        }
    }

    public boolean addSubdirectory(DirectoryNode3 d) {
        this.context.getModel().assertLockHeld();
        // The directory must already name this one as its parent and sit directly under this path.
        Preconditions.check(d.getParent() == this);
        Preconditions.check(d.getPath().getParentPath().equals(this.path));
        boolean notFound;
        synchronized(this) {
            if (filesSorted) {
                // notFound is computed before the insertion. In unsorted mode it is the result of
                // List.add, which for an ArrayList is always true, so duplicates are not detected
                // there.
                notFound = this.subdirectories.indexOf(d) < 0;
                Lists.insertSorted(this.subdirectories, d, new DirNameComparator(this), false);
            } else {
                notFound = this.subdirectories.add(d);
            }
        }
        this.context.getModel().getTreeListeners().notifyChanged();
        return notFound;
    }

    public synchronized List copySubdirectories() {
        return new ArrayList(this.subdirectories);
    }

    public synchronized List copyFiles() {
        return new ArrayList(this.files);
    }

    public boolean removeSubdirectory(DirectoryNode3 d) {
        this.context.getModel().assertLockHeld();
        // Listeners are notified before the removal, and even when d was not a child.
        this.context.getModel().getTreeListeners().notifyChanged();
        synchronized(this) {
            return this.subdirectories.remove(d);
        }
    }
}
