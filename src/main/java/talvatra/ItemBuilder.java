package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the values of one file of a working-copy model and builds its Entry; the file
 * counterpart of StatusBuilder. Values an Entry does not keep (property mode, lock flags) are
 * accepted for the callers' sake and not kept.
 */
public final class ItemBuilder {

    /**
     * Every field must be set in copy, reset in clear and passed to build. Otherwise a reused
     * builder carries one file's value into the next.
     */
    private RepositoryLocation location;
    private NodeContext part;
    private NodeContext context;
    private WorkingCopyModel model;
    private SvnUrl url;
    private RepositoryUrl branchUrl;
    private Long revision;
    private Long committedRevision;
    private Long externalRevision;
    private Sets status;
    private NodeState state;
    private Sets setType;
    private NodeKind nodeKind;
    private NodeKind kind;
    private RemoteState remoteState;
    private WcStatus wcStatus;
    private LockInfo lock;
    private PropertyStore properties;
    private PropertyIndex inheritedProperties;
    private NodeState nodeState;
    private SvnUrl nodeUrl;
    private Long nodeRevision;
    private LockInfo info;
    private ChangeRecord pendingChange;
    private Boolean flagged;
    private boolean selected;
    private boolean skipped;
    private boolean treeConflict;
    private SvnUrl copyFromUrl;
    private Long copyFromRevision;
    private boolean switched;
    private boolean external;
    private ContentModification modification;
    private ConflictInfo treeConflictInfo;

    /** Starts from all values of an existing file, as a scan with the given options reported it. */
    public void add(@NotNull Entry entry, @Nullable ScanOptions options) {
        // The scan options are not used; this is a plain copy of the entry.
        copy(entry);
    }

    /** Starts from all values of an existing file; the sync context's model becomes its model. */
    public void copyFrom(@NotNull Entry entry, @NotNull SyncContext syncContext) {
        copy(entry);
        // The model is replaced after copying, so the sync context wins over the entry's own
        // model.
        this.model = syncContext.getModel();
    }

    /** Starts from all values of an existing file, at another revision. */
    public void copyFrom(@NotNull Entry entry, @Nullable Long revision) {
        copy(entry);
        // The given revision overrides the copied one, and null is stored as is.
        this.revision = revision;
    }

    /** Starts from all values of an existing file placed in another directory. */
    public void initFrom(@NotNull Entry entry, @Nullable PathNode parent) {
        copy(entry);
        // With a null parent, the context copied from the entry stays.
        setParent(parent);
    }

    /** Starts a new file at the location, in the sync context's model and the directory's context. */
    public void setPath(@NotNull RepositoryLocation location, @NotNull SyncContext syncContext, @Nullable PathNode parent) {
        // Starting from a cleared builder keeps values of a previously built file out of the new
        // one.
        clear();
        this.location = location;
        this.model = syncContext.getModel();
        setParent(parent);
    }

    /** Places the file in the directory's context; null (no parent known) keeps the context it has. */
    public void setParent(@Nullable PathNode parent) {
        if (parent != null) {
            this.context = parent.getContext();
        }
    }

    public void setStatus(@Nullable Sets status, @Nullable PropertyMode propertyMode, @Nullable LockFlags lockFlags, boolean treeConflict) {
        // propertyMode and lockFlags are accepted but not stored.
        this.status = status;
        // The state the actions test the file against.
        this.setType = status;
        this.treeConflict = treeConflict;
    }

    public void setUrl(@Nullable SvnUrl url, boolean switched, boolean external) {
        this.url = url;
        // The branch URL is always derived from url here, so the two never disagree. A null url
        // gives a null branch URL.
        this.branchUrl = url != null ? new RepositoryUrl(url) : null;
        this.switched = switched;
        this.external = external;
    }

    /**
     * The file's repository item at its revision (null without history), the lock this working
     * copy holds on it, the revision it last changed in, and the values its columns show.
     */
    public void setDetails(@Nullable LockInfo info, @Nullable LockInfo lock, @Nullable Long committedRevision,
                           @Nullable PropertyStore properties) {
        this.info = info;
        this.lock = lock;
        this.committedRevision = committedRevision;
        this.properties = properties;
    }

    /** What of the file changed, and the details of its tree conflict when they are known. */
    public void setModification(@Nullable ContentModification modification, @Nullable ConflictInfo treeConflictInfo) {
        this.modification = modification;
        this.treeConflictInfo = treeConflictInfo;
    }

    /** Where the file was copied from; both null when it was not added with history. */
    public void setCopyFrom(@Nullable SvnUrl copyFromUrl, @Nullable Long copyFromRevision) {
        this.copyFromUrl = copyFromUrl;
        this.copyFromRevision = copyFromRevision;
    }

    public void setRevision(@Nullable Long revision) {
        this.revision = revision;
    }

    /** A state a repository query assigns (or null, which clears it) is also the file's remote state. */
    public void setState(@Nullable NodeState state) {
        this.state = state;
        // A state with no remote counterpart leaves the remote state as it was.
        if (state == null || RemoteState.of(state) != null) {
            this.remoteState = RemoteState.of(state);
        }
    }

    /** Whether the file is on disk, so that it can be opened. */
    public void setFlagged(@Nullable Boolean flagged) {
        this.flagged = flagged;
    }

    /** Whether the file is offered for selection (selected) or left out. */
    public void setEnabled(boolean enabled) {
        // The enabled flag is stored as the entry's selected value.
        this.selected = enabled;
    }

    /** True once the file's status and URL are known. */
    public boolean isComplete() {
        // Only status and url are tested, and build does not require this to be true.
        return status != null && url != null;
    }

    @NotNull
    public Entry build() {
        // The arguments must follow the Entry constructor's parameter order. Several neighbours
        // share a type, so a swap would still compile.
        return new Entry(location, part, context, model, url, branchUrl, revision, committedRevision, externalRevision, status,
                state, setType, nodeKind, kind, remoteState, wcStatus, lock, properties, inheritedProperties, nodeState, nodeUrl,
                nodeRevision, info, pendingChange, flagged, selected, skipped, treeConflict,
                copyFromUrl, copyFromRevision, switched, external, modification, treeConflictInfo);
    }

    /**
     * Fields not set afterwards keep the entry's values.
     */
    private void copy(@NotNull Entry entry) {
        location = entry.getLocation();
        part = entry.getPart();
        context = entry.getContext();
        model = entry.getWorkingCopyModel();
        url = entry.getUrl();
        branchUrl = entry.getBranchUrl();
        revision = entry.getRevision();
        committedRevision = entry.getCommittedRevision();
        externalRevision = entry.getExternalRevision();
        status = entry.getStatus();
        state = entry.getState();
        setType = entry.getSetType();
        nodeKind = entry.getNodeKind();
        kind = entry.getKind();
        remoteState = entry.getRemoteState();
        wcStatus = entry.getWcStatus();
        lock = entry.getLock();
        properties = entry.getProperties();
        inheritedProperties = entry.getInheritedProperties();
        nodeState = entry.getNodeState();
        nodeUrl = entry.getNodeUrl();
        nodeRevision = entry.getNodeRevision();
        info = entry.getInfo();
        pendingChange = entry.getPendingChange();
        flagged = entry.getFlagged();
        selected = entry.isSelected();
        skipped = entry.isSkipped();
        treeConflict = entry.hasTreeConflict();
        copyFromUrl = entry.getCopyFromUrl();
        copyFromRevision = entry.getCopyFromRevision();
        switched = entry.isSwitched();
        external = entry.isExternal();
        modification = entry.getContentModification();
        treeConflictInfo = entry.getTreeConflict();
    }

    /**
     * Resets every field to a fresh builder's state: objects null, flags false.
     */
    private void clear() {
        location = null;
        part = null;
        context = null;
        model = null;
        url = null;
        branchUrl = null;
        revision = null;
        committedRevision = null;
        externalRevision = null;
        status = null;
        state = null;
        setType = null;
        nodeKind = null;
        kind = null;
        remoteState = null;
        wcStatus = null;
        lock = null;
        properties = null;
        inheritedProperties = null;
        nodeState = null;
        nodeUrl = null;
        nodeRevision = null;
        info = null;
        pendingChange = null;
        flagged = null;
        selected = false;
        skipped = false;
        treeConflict = false;
        copyFromUrl = null;
        copyFromRevision = null;
        switched = false;
        external = false;
        modification = null;
        treeConflictInfo = null;
    }
}
