/*
 * Directory node in an entry tree. It wraps a PathNode, exposes its directory state through the
 * added, deleted, modified and replaced checks, and collects its direct children in three lists
 * for subdirectories, files and externals. Children enter only through the add methods. These
 * first require the child's parent location to equal this entry's location and its name to be new
 * across all three lists, and throw FrameException otherwise.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DirectoryEntry extends AbstractSvnEntry {

    private final DirState status;

    private final PathNode entry;
    private final List children;  // List <DirectoryEntry>
    private final List files;  // List <FileEntry>
    private final List externals;  // List <WrappedEntry>

    /**
     * Returns null rather than throwing when URL, revision or status is missing, so callers must
     * check the result.
     */
    @Nullable
    public static DirectoryEntry create(PathNode entry) {
        // We ensure here that these infos are always present
        if (entry.getUrl() == null || entry.getRevision() == null || entry.getStatus() == null) {
            return null;
        }
        else {
            return new DirectoryEntry(entry);
        }
    }

    private DirectoryEntry(PathNode entry) {
        super(entry);
        this.status = entry.getStatus();
        this.entry = entry;
        this.children = new ArrayList();
        this.files = new ArrayList();
        this.externals = new ArrayList();
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.dir;
    }

    @Override
    public boolean isAdded() {
        return status == DirState.ADDED;
    }

    @Override
    public boolean isDeleted() {
        return status == DirState.DELETED;
    }

    @Override
    public boolean isModified() {
        return status == DirState.MODIFIED;
    }

    @Override
    public boolean isReplaced() {
        return status == DirState.REPLACED;
    }

    public PathNode getEntry() {
        return entry;
    }

    public List getChildDirs() {
        // This is a read-only view of the live list, so later addChildDir calls show through it.
        return Collections.unmodifiableList(children);
    }

    public List getAllChildren() {
        // A fresh list is built on each call, ordered subdirectories, then files, then externals.
        List allChildren = new ArrayList();
        allChildren.addAll(children);
        allChildren.addAll(files);
        allChildren.addAll(externals);
        return allChildren;
    }

    public RepoPath getPath() {
        return getEntry().getPath();
    }

    public void addChildDir(@NotNull DirectoryEntry child) {
        checkAndAdd(child);
        children.add(child);
    }

    public void addFile(@NotNull FileEntry file) {
        checkAndAdd(file);
        files.add(file);
    }

    public void addExternal(@NotNull WrappedEntry external) {
        checkAndAdd(external);
        externals.add(external);
    }

    private void checkAndAdd(@NotNull SvnEntry entryChild) {
        // Only direct children pass, because a grandchild's parent location differs from this one.
        if (!entryChild.getLocation().requireParent().equals(getLocation())) {
            throw new FrameException(entryChild.getLocation().requireParent() + " " + getLocation());
        }
        // Names are unique across all kinds, so a file cannot share a name with a subdirectory or
        // an external.
        checkNoDuplicate(entryChild, children);
        checkNoDuplicate(entryChild, files);
        checkNoDuplicate(entryChild, externals);
    }

    private void checkNoDuplicate(SvnEntry entryChild, List entries) {
        // This is a linear scan by name, and the error carries the rejected child's location.
        Iterator itr = entries.iterator();
        while (itr.hasNext()) {
            SvnEntry curChild = (SvnEntry) itr.next();
            if (entryChild.getName().equals(curChild.getName())) {
                throw new FrameException(String.valueOf(entryChild.getLocation()));
            }
        }
    }
}
