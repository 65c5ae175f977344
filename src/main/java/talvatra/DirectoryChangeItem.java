/*
 * Builds one node of a change-set tree. A parent creates its children through createChild, and
 * each child keeps a link back to its parent. addNode swaps the held PathNode for a later one, and
 * nearly every NodeItem query is answered from whichever PathNode is current. collectChanges walks
 * the tree depth first, in the order the children were created, and appends entries to a list the
 * caller supplies.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A change-set tree item for one working-copy directory: its latest PathNode state, its child items and the directory's files that belong to the change set; the item's own state is the directory's. */
final class DirectoryChangeItem implements NodeItem {
    @NotNull
    private final ChangeSetInfo changeSetInfo;
    @Nullable
    private final DirectoryChangeItem parent;
    /**
     * Kept in creation order, which is the order collectChanges visits the children.
     */
    private final List children = new ArrayList();
    /**
     * A LinkedHashSet, so an entry added twice is held once, in its first position, and
     * collectChanges reports it once for this item.
     */
    private final Set entries = new LinkedHashSet();
    /**
     * Not final because addNode replaces it, and every delegating getter below reads the current
     * value.
     */
    @NotNull
    private PathNode node;
    /**
     * False until setChanged(true) is called. It decides only whether the directory's own entry is
     * collected, never its files or its children.
     */
    private boolean changed;

    DirectoryChangeItem(@NotNull ChangeSetInfo changeSetInfo, @NotNull PathNode node, @Nullable DirectoryChangeItem parent) {
        this.changeSetInfo = changeSetInfo;
        this.node = node;
        this.parent = parent;
    }

    @Override
    @Nullable
    public PathNode getNode() {
        return node;
    }

    @Override
    @Nullable
    public PathNode getParentNode() {
        // Reads the parent's node at call time, so a later addNode on the parent shows here. The
        // root item, built with a null parent, gives null.
        return parent != null ? parent.getNode() : null;
    }

    @Override
    @NotNull
    public ChangeSetInfo getChangeSetInfo() {
        return changeSetInfo;
    }

    /** The newer state of the directory replaces the one held. */
    @Override
    public void addNode(@NotNull PathNode node) {
        this.node = node;
    }

    @Override
    @NotNull
    public NodeItem createChild(@NotNull PathNode node) {
        // The child shares this item's ChangeSetInfo and points back to this item as its parent.
        DirectoryChangeItem child = new DirectoryChangeItem(changeSetInfo, node, this);
        children.add(child);
        return child;
    }

    @Override
    @NotNull
    public List getChildren() {
        // A read-only view of the live list, so children created later still appear through it.
        return Collections.unmodifiableList(children);
    }

    @Override
    public void addEntries(@NotNull Collection entries) {
        this.entries.addAll(entries);
    }

    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** A changed directory adds its own entry first, then its files, then its children's changes. */
    @Override
    @NotNull
    public List collectChanges(@NotNull List result) {
        // A directory with no entry adds nothing of its own, even when marked changed. Example: a
        // changed directory holding entries a and b, with one child holding c, fills the list as
        // dir, a, b, c.
        if (changed && node.getEntry() != null) {
            result.add(node.getEntry());
        }
        result.addAll(entries);
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            ((NodeItem) it.next()).collectChanges(result);
        }
        // Returns the same list it was given, so a caller can pass a fresh list and use the result
        // directly.
        return result;
    }

    @Override
    @Nullable
    public WorkingCopyModel getWorkingCopyModel() {
        // From here on, each answer comes from the PathNode held at the moment of the call.
        return node.getWorkingCopyModel();
    }

    @Override
    public String getName() {
        return node.getName();
    }

    @Override
    public String getValue() {
        return node.getValue();
    }

    @Override
    public NodeKind getKind() {
        return node.getKind();
    }

    @Override
    public RepoPath getPath() {
        return node.getPath();
    }

    @Override
    public RepositoryLocation getLocation() {
        return node.getLocation();
    }

    @Override
    public RepositoryLocation getTarget() {
        return node.getTarget();
    }

    @Override
    public RepositoryLocation getPaths() {
        return node.getPaths();
    }

    @Override
    public WorkingPath getWorkingPath() {
        return node.getWorkingPath();
    }

    @Override
    @Nullable
    public Entry getEntry() {
        return node.getEntry();
    }

    @Override
    @Nullable
    public SvnUrl getUrl() {
        return node.getUrl();
    }

    @Override
    @Nullable
    public Long getRevision() {
        return node.getRevision();
    }

    @Override
    @Nullable
    public Long getRevisionValue() {
        return node.getRevisionValue();
    }

    @Override
    public NodeState getState() {
        return node.getState();
    }

    @Override
    @Nullable
    public RemoteState getRemoteState() {
        return node.getRemoteState();
    }

    @Override
    @Nullable
    public WcStatus getWcStatus() {
        return node.getWcStatus();
    }

    @Override
    @Nullable
    public LockInfo getLock() {
        return node.getLock();
    }

    @Override
    @Nullable
    public PropertyIndex getInheritedProperties() {
        return node.getInheritedProperties();
    }

    @Override
    public NodeState getNodeState() {
        return node.getNodeState();
    }

    @Override
    @Nullable
    public SvnUrl getNodeUrl() {
        return node.getNodeUrl();
    }

    @Override
    @Nullable
    public Long getNodeRevision() {
        return node.getNodeRevision();
    }

    @Override
    public boolean isFile() {
        return node.isFile();
    }

    @Override
    public boolean isDirectory() {
        return node.isDirectory();
    }

    @Override
    public boolean isSelected() {
        return node.isSelected();
    }
}
