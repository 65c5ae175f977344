package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Immutable state of one directory of a working-copy model, built by StatusBuilder. */
public final class PathNode implements SelectionItem, WorkItem {
    /**
     * Every field is final; a new field has to be added to the constructor, to copyTo and, if it
     * counts for equality, to isEqual.
     */
    @NotNull
    private final RepositoryLocation location;
    @Nullable
    private final NodeContext part;
    @Nullable
    private final NodeContext context;
    @Nullable
    private final WorkingCopyModel model;
    @Nullable
    private final PathNode parent;
    @Nullable
    private final SvnUrl url;
    @Nullable
    private final RepositoryUrl branchUrl;
    @Nullable
    private final SvnUrl ownerUrl;
    @Nullable
    private final Long revision;
    @Nullable
    private final Long committedRevision;
    @Nullable
    private final Long latestRevision;
    @Nullable
    private final DirState status;
    @Nullable
    private final RemoteChangeKind remoteKind;
    private final boolean present;
    @Nullable
    private final ChangeKind4 depth;
    private final boolean copied;
    private final boolean switched;
    @Nullable
    private final NodeState state;
    @Nullable
    private final ChangeState changeState;
    @Nullable
    private final ChangeFlag changeFlag;
    @Nullable
    private final ChangeFlag localFlag;
    @Nullable
    private final ChangeFlag remoteFlag;
    @Nullable
    private final NodeKind kind;
    @Nullable
    private final RemoteState remoteState;
    @Nullable
    private final WcStatus wcStatus;
    @Nullable
    private final LockInfo lock;
    @Nullable
    private final PropertyIndex inheritedProperties;
    @Nullable
    private final NodeState nodeState;
    @Nullable
    private final SvnUrl nodeUrl;
    @Nullable
    private final Long nodeRevision;
    @Nullable
    private final LockInfo info;
    @Nullable
    private final ChangeRecord pendingChange;
    @Nullable
    private final Boolean flagged;
    private final boolean selected;
    private final boolean external;

    /**
     * Takes the builder's values as they are, without checks; only StatusBuilder in this package
     * creates nodes.
     */
    PathNode(@NotNull StatusBuilder b) {
        this.location = b.location;
        this.part = b.part;
        this.context = b.context;
        this.model = b.model;
        this.parent = b.parent;
        this.url = b.url;
        this.branchUrl = b.branchUrl;
        this.ownerUrl = b.ownerUrl;
        this.revision = b.revision;
        this.committedRevision = b.committedRevision;
        this.latestRevision = b.latestRevision;
        this.status = b.status;
        this.remoteKind = b.remoteKind;
        this.present = b.present;
        this.depth = b.depth;
        this.copied = b.copied;
        this.switched = b.switched;
        this.state = b.state;
        this.changeState = b.changeState;
        this.changeFlag = b.changeFlag;
        this.localFlag = b.localFlag;
        this.remoteFlag = b.remoteFlag;
        this.kind = b.kind;
        this.remoteState = b.remoteState;
        this.wcStatus = b.wcStatus;
        this.lock = b.lock;
        this.inheritedProperties = b.inheritedProperties;
        this.nodeState = b.nodeState;
        this.nodeUrl = b.nodeUrl;
        this.nodeRevision = b.nodeRevision;
        this.info = b.info;
        this.pendingChange = b.pendingChange;
        this.flagged = b.flagged;
        this.selected = b.selected;
        this.external = b.external;
    }

    /** Hands every value to a builder, so a changed copy can be built. */
    void copyTo(@NotNull StatusBuilder b) {
        b.location = location;
        b.part = part;
        b.context = context;
        b.model = model;
        b.parent = parent;
        b.url = url;
        b.branchUrl = branchUrl;
        b.ownerUrl = ownerUrl;
        b.revision = revision;
        b.committedRevision = committedRevision;
        b.latestRevision = latestRevision;
        b.status = status;
        b.remoteKind = remoteKind;
        b.present = present;
        b.depth = depth;
        b.copied = copied;
        b.switched = switched;
        b.state = state;
        b.changeState = changeState;
        b.changeFlag = changeFlag;
        b.localFlag = localFlag;
        b.remoteFlag = remoteFlag;
        b.kind = kind;
        b.remoteState = remoteState;
        b.wcStatus = wcStatus;
        b.lock = lock;
        b.inheritedProperties = inheritedProperties;
        b.nodeState = nodeState;
        b.nodeUrl = nodeUrl;
        b.nodeRevision = nodeRevision;
        b.info = info;
        b.pendingChange = pendingChange;
        b.flagged = flagged;
        b.selected = selected;
        b.external = external;
    }

    /**
     * Two states are equal when every value matches; with withRemote false the remote values are
     * left out, as a local rescan does not know them. Parents are compared by path only.
     */
    public static boolean isEqual(@Nullable PathNode n1, @Nullable PathNode n2, boolean withRemote) {
        // The same instance, or both null, is equal.
        if (n1 == n2) {
            return true;
        }
        if (n1 == null || n2 == null) {
            return false;
        }
        // part is compared by identity. Parents count only by their path, so a rebuilt parent
        // leaves its children equal. context, model, inheritedProperties and info never take part
        // in the comparison.
        return n1.location.equals(n2.location)
                && n1.part == n2.part
                && Objects.equals(n1.parent != null ? n1.parent.getPath() : null, n2.parent != null ? n2.parent.getPath() : null)
                && Objects.equals(n1.url, n2.url)
                && Objects.equals(n1.branchUrl, n2.branchUrl)
                && Objects.equals(n1.ownerUrl, n2.ownerUrl)
                && Objects.equals(n1.revision, n2.revision)
                && Objects.equals(n1.status, n2.status)
                && n1.present == n2.present
                && n1.depth == n2.depth
                && n1.copied == n2.copied
                && n1.switched == n2.switched
                && Objects.equals(n1.state, n2.state)
                && Objects.equals(n1.changeState, n2.changeState)
                && Objects.equals(n1.changeFlag, n2.changeFlag)
                && Objects.equals(n1.localFlag, n2.localFlag)
                && Objects.equals(n1.kind, n2.kind)
                && Objects.equals(n1.wcStatus, n2.wcStatus)
                && Objects.equals(n1.lock, n2.lock)
                && Objects.equals(n1.pendingChange, n2.pendingChange)
                && Objects.equals(n1.flagged, n2.flagged)
                && n1.selected == n2.selected
                && n1.external == n2.external
                && (!withRemote || (Objects.equals(n1.remoteKind, n2.remoteKind)
                        && Objects.equals(n1.remoteFlag, n2.remoteFlag)
                        && Objects.equals(n1.remoteState, n2.remoteState)
                        && Objects.equals(n1.committedRevision, n2.committedRevision)
                        && Objects.equals(n1.latestRevision, n2.latestRevision)
                        && Objects.equals(n1.nodeState, n2.nodeState)
                        && Objects.equals(n1.nodeUrl, n2.nodeUrl)
                        && Objects.equals(n1.nodeRevision, n2.nodeRevision)));
    }

    @Override
    @NotNull
    public RepoPath getPath() {
        return location.getPath();
    }

    /** The key the directory is known by in its tree: its path in the working copy. */
    @NotNull
    public Object getKey() {
        // The key is the path, so older and newer states of one directory share a key.
        return getPath();
    }

    @Override
    @NotNull
    public String getName() {
        return getPath().getName();
    }

    @Override
    @NotNull
    public String getValue() {
        return getLabel();
    }

    /** The directory's name; for the root the name of the working copy's folder. */
    @NotNull
    public String getLabel() {
        // For the root, the name of the working copy's folder on disk is used instead of the
        // path's name.
        return getPath().isRoot() ? location.getFile().getName() : getName();
    }

    /** The directory's absolute path on disk. */
    @NotNull
    public String getLocalPath() {
        return location.getFile().getAbsolutePath();
    }

    @Override
    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }

    @Override
    @NotNull
    public RepositoryLocation getTarget() {
        return location;
    }

    @Override
    @NotNull
    public RepositoryLocation getPaths() {
        return location;
    }

    @Override
    @NotNull
    public WorkingPath getWorkingPath() {
        // A new WorkingPath is built on every call.
        return new WorkingPath(location, true);
    }

    /** The directory on disk. */
    @NotNull
    public SvnPath getFile() {
        return SvnPath.fromFile(location.getFile());
    }

    /** A directory has no file entry. */
    @Override
    @Nullable
    public Entry getEntry() {
        return null;
    }

    @Nullable
    public NodeContext getPart() {
        return part;
    }

    @Nullable
    public NodeContext getContext() {
        return context;
    }

    @Nullable
    public WorkingCopyModel getWorkingCopyModel() {
        return model;
    }

    /** The topmost directory above this one, or this one when it has no parent. */
    @NotNull
    public PathNode getRoot() {
        // Follows parent links up to the node that has none.
        PathNode result = this;
        while (result.parent != null) {
            result = result.parent;
        }
        return result;
    }

    @Override
    @Nullable
    public SvnUrl getUrl() {
        return url;
    }

    @Override
    @Nullable
    public RepositoryUrl getBranchUrl() {
        return branchUrl;
    }

    /** The URL of the working copy or external the directory belongs to. */
    @Nullable
    public SvnUrl getOwnerUrl() {
        return ownerUrl;
    }

    @Override
    @Nullable
    public Long getRevision() {
        return revision;
    }

    /**
     * getRevision, getRevisionValue and getRevisionNumber all return the same field.
     */
    @Override
    @Nullable
    public Long getRevisionValue() {
        return revision;
    }

    @Nullable
    public Long getRevisionNumber() {
        return revision;
    }

    public boolean hasRevision() {
        return revision != null;
    }

    /** True when the revision comes from the working copy, not from a placeholder for a remote directory. */
    public boolean isRevisionKnown() {
        // A revision alone is not enough, since a node that is not present can still carry one.
        return present && revision != null;
    }

    @Nullable
    public Long getCommittedRevision() {
        return committedRevision;
    }

    /** The newest revision the repository reported below the directory. */
    @Nullable
    public Long getLatestRevision() {
        return latestRevision;
    }

    @Nullable
    public DirState getStatus() {
        return status;
    }

    /** What the repository reports for the directory's remote side. */
    @Nullable
    public RemoteChangeKind getRemoteSide() {
        return remoteKind;
    }

    /** True when the directory exists in the working copy. */
    public boolean isPresent() {
        return present;
    }

    /**
     * isMissing and isDisabled are both simply the negation of present.
     */
    public boolean isMissing() {
        return !present;
    }

    /** A directory that is not on disk accepts no dropped files. */
    public boolean isDisabled() {
        return !present;
    }

    /** How deep the directory was scanned. */
    @Nullable
    public ChangeKind4 getDepth() {
        return depth;
    }

    /** True when only the directory itself was scanned, not its contents. */
    public boolean isRootOnly() {
        // A null depth does not count as root-only.
        return depth == ChangeKind4.EMPTY;
    }

    /** True when the directory is scheduled for addition with history. */
    public boolean getCopyFrom() {
        return copied;
    }

    public boolean isSwitched() {
        return switched;
    }

    public boolean isVersioned() {
        // Being versioned depends on the URL alone.
        return url != null;
    }

    public boolean isExternal() {
        return external;
    }

    /** An external's root counts as an external node, any other directory as a directory. */
    @NotNull
    public NodeKind getNodeKind() {
        // Derived from the external flag alone; it is independent of the kind field returned by
        // getKind.
        return external ? NodeKind.EXTERNAL : NodeKind.DIRECTORY;
    }

    /** The working copy root and the roots of externals cannot be removed as a directory. */
    public boolean blocksRemoval() {
        return getPath().isRoot() || external;
    }

    public boolean isLocked() {
        // Only the lock field counts here, not info.
        return lock != null;
    }

    /** True while a change is recorded for the directory and not yet taken into its state. */
    public boolean isRefreshing() {
        return pendingChange != null;
    }

    @Override
    @Nullable
    public NodeState getState() {
        return state;
    }

    @Nullable
    public ChangeState getChangeState() {
        return changeState;
    }

    @Nullable
    public ChangeFlag getChangeFlag() {
        return changeFlag;
    }

    @Nullable
    public ChangeFlag getLocalFlag() {
        return localFlag;
    }

    @Nullable
    public ChangeFlag getRemoteFlag() {
        return remoteFlag;
    }

    @Override
    @Nullable
    public NodeKind getKind() {
        return kind;
    }

    @Override
    @Nullable
    public RemoteState getRemoteState() {
        return remoteState;
    }

    @Override
    @Nullable
    public WcStatus getWcStatus() {
        return wcStatus;
    }

    @Override
    @Nullable
    public LockInfo getLock() {
        return lock;
    }

    @Override
    @Nullable
    public PropertyIndex getInheritedProperties() {
        return inheritedProperties;
    }

    @Override
    @Nullable
    public NodeState getNodeState() {
        return nodeState;
    }

    @Override
    @Nullable
    public SvnUrl getNodeUrl() {
        return nodeUrl;
    }

    @Override
    @Nullable
    public Long getNodeRevision() {
        return nodeRevision;
    }

    @Nullable
    public LockInfo getInfo() {
        return info;
    }

    @Nullable
    public ChangeRecord getPendingChange() {
        return pendingChange;
    }

    @Nullable
    public Boolean getFlagged() {
        return flagged;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isFile() {
        // A PathNode is always a directory.
        return false;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public String toString() {
        // Shows only location, status, state and revision, not every value.
        return location + " (status=" + status + ";state=" + state + ";revision=" + revision + ")";
    }
}
