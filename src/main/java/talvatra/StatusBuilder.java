package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the values of one directory of a working-copy model and builds its PathNode. */
public final class StatusBuilder {
    // Package-private, so the status mapping of this package fills the values that have no setter.
    RepositoryLocation location;
    NodeContext part;
    NodeContext context;
    WorkingCopyModel model;
    PathNode parent;
    SvnUrl url;
    RepositoryUrl branchUrl;
    SvnUrl ownerUrl;
    Long revision;
    Long committedRevision;
    Long latestRevision;
    DirState status;
    RemoteChangeKind remoteKind;
    boolean present;
    ChangeKind4 depth;
    boolean copied;
    boolean switched;
    NodeState state;
    ChangeState changeState;
    ChangeFlag changeFlag;
    ChangeFlag localFlag;
    ChangeFlag remoteFlag;
    NodeKind kind;
    RemoteState remoteState;
    WcStatus wcStatus;
    LockInfo lock;
    PropertyIndex inheritedProperties;
    NodeState nodeState;
    SvnUrl nodeUrl;
    Long nodeRevision;
    LockInfo info;
    ChangeRecord pendingChange;
    Boolean flagged;
    boolean selected;
    boolean external;
    ScanOptions scanOptions;
    private boolean changed;

    /** Starts a directory of the given root, with nothing known about it yet. */
    public void setBase(@NotNull RepoPath path, @NotNull RepositoryRoot root, @Nullable NodeContext part) {
        // Clears everything first, so no value of a previous directory carries over.
        clear();
        this.location = new RepositoryLocation(path, root);
        this.part = part;
    }

    /** Starts a directory below a root the repository reported, at the revision of its parent. */
    public void setPath(@NotNull RepoPath path, @NotNull RepositoryRoot root, @Nullable Long revision) {
        clear();
        this.location = new RepositoryLocation(path, root);
        this.revision = revision;
    }

    /** Starts from all values of an existing directory; the sync context's model becomes its model. */
    public void copyFrom(@NotNull PathNode node, @NotNull SyncContext syncContext) {
        copyFrom(node);
        // Set after copying, so it replaces the model that came from the node.
        this.model = syncContext.getModel();
    }

    /** Starts from all values of an existing directory, at another revision. */
    public void copyFrom(@NotNull PathNode node, @Nullable Long revision) {
        copyFrom(node);
        // Set after copying, so it replaces the node's revision; null is kept as given.
        this.revision = revision;
    }

    /** Starts from all values of an existing directory placed below another parent. */
    public void initFrom(@NotNull PathNode node, @Nullable PathNode parent) {
        copyFrom(node);
        this.parent = parent;
    }

    /** Sets the values a directory has before Subversion reported anything for it. */
    public void setDefaults(@Nullable DirState status, boolean present, @Nullable RemoteChangeKind remoteKind, boolean copied) {
        // Sets remoteKind and leaves depth as it was; setStatus does the opposite.
        this.status = status;
        this.present = present;
        this.remoteKind = remoteKind;
        this.copied = copied;
    }

    /**
     * Sets depth and leaves remoteKind as it was; setDefaults does the opposite.
     */
    public void setStatus(@Nullable DirState status, boolean present, @Nullable ChangeKind4 depth, boolean copied) {
        this.status = status;
        this.present = present;
        this.depth = depth;
        this.copied = copied;
    }

    public void setUrl(@Nullable SvnUrl url, @Nullable SvnUrl ownerUrl, boolean switched) {
        this.url = url;
        this.ownerUrl = ownerUrl;
        this.switched = switched;
    }

    public void setRevision(@Nullable Long revision) {
        this.revision = revision;
    }

    /** A state a repository query assigns (or null, which clears it) is also the directory's remote state. */
    public void setState(@Nullable NodeState state) {
        this.state = state;
        // A non-null state without a remote counterpart leaves remoteState and remoteKind as they
        // were; null clears both.
        if (state == null || RemoteState.of(state) != null) {
            this.remoteState = RemoteState.of(state);
            this.remoteKind = remoteState != null ? remoteState.getStatus() : null;
        }
    }

    @Nullable
    public NodeState getState() {
        return state;
    }

    public void setParent(@Nullable PathNode parent) {
        this.parent = parent;
    }

    public void setChangeState(@Nullable ChangeState changeState) {
        this.changeState = changeState;
    }

    @Nullable
    public ChangeFlag getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(@Nullable ChangeFlag changeFlag) {
        this.changeFlag = changeFlag;
    }

    @Nullable
    public ChangeFlag getLocalFlag() {
        return localFlag;
    }

    @Nullable
    public ChangeFlag getRemoteFlag() {
        return remoteFlag;
    }

    /** Sets both change flags; the builder counts as changed when either differs. */
    public void setFlags(@Nullable ChangeFlag localFlag, @Nullable ChangeFlag remoteFlag) {
        // Flags are compared by reference; with |= the builder stays changed until
        // setChanged(false) or a new start.
        this.changed |= localFlag != this.localFlag || remoteFlag != this.remoteFlag;
        this.localFlag = localFlag;
        this.remoteFlag = remoteFlag;
    }

    /**
     * Takes over the directory a scan produced, with the options it ran with; the builder counts
     * as changed when the directory differs from the one it held.
     */
    public void accept(@NotNull PathNode node, @Nullable ScanOptions options) {
        // Compared before copying, since copying overwrites what build reflects; with no location
        // yet the node always counts as changed.
        boolean same = location != null && PathNode.isEqual(build(), node, true);
        copyFrom(node);
        this.scanOptions = options;
        // copyFrom has just reset changed, so afterwards it is true exactly when the node
        // differed; earlier changes are not kept.
        this.changed |= !same;
    }

    @Nullable
    public ScanOptions getScanOptions() {
        return scanOptions;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @NotNull
    public RepoPath getRootPath() {
        // location is null on a fresh builder, so calling this before any start throws a
        // NullPointerException.
        return location.getPath();
    }

    /** True once the directory's status and URL are known. */
    public boolean isComplete() {
        // Only status and url count; revision and the other values may still be null.
        return status != null && url != null;
    }

    @NotNull
    public PathNode build() {
        // Each call makes a new PathNode from the current values.
        return new PathNode(this);
    }

    @NotNull
    public PathNode buildResult() {
        return build();
    }

    private void copyFrom(@NotNull PathNode node) {
        node.copyTo(this);
        // A copied directory starts unchanged; changes are counted from here on.
        this.changed = false;
    }

    /**
     * Must reset every field; any field left out here would leak from one directory into the next.
     */
    private void clear() {
        location = null;
        part = null;
        context = null;
        model = null;
        parent = null;
        url = null;
        branchUrl = null;
        ownerUrl = null;
        revision = null;
        committedRevision = null;
        latestRevision = null;
        status = null;
        remoteKind = null;
        present = false;
        depth = null;
        copied = false;
        switched = false;
        state = null;
        changeState = null;
        changeFlag = null;
        localFlag = null;
        remoteFlag = null;
        kind = null;
        remoteState = null;
        wcStatus = null;
        lock = null;
        inheritedProperties = null;
        nodeState = null;
        nodeUrl = null;
        nodeRevision = null;
        info = null;
        pendingChange = null;
        flagged = null;
        selected = false;
        external = false;
        scanOptions = null;
        changed = false;
    }
}
