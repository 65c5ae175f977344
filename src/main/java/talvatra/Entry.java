package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Immutable state of one file of a working-copy model. */
public final class Entry implements SelectionItem, WorkItem, FileSelectionItem {
    /**
     * Only location is required; getPath, getName, getFile and the three location getters all
     * derive from it.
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
    private final SvnUrl url;
    @Nullable
    private final RepositoryUrl branchUrl;
    /**
     * Revisions are boxed so that null can mean there is none, as for a file not under version
     * control.
     */
    @Nullable
    private final Long revision;
    @Nullable
    private final Long committedRevision;
    @Nullable
    private final Long externalRevision;
    @Nullable
    private final Sets status;
    @Nullable
    private final NodeState state;
    @Nullable
    private final Sets setType;
    @Nullable
    private final NodeKind nodeKind;
    @Nullable
    private final NodeKind kind;
    @Nullable
    private final RemoteState remoteState;
    @Nullable
    private final WcStatus wcStatus;
    @Nullable
    private final LockInfo lock;
    @Nullable
    private final PropertyStore properties;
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
    /**
     * Boxed, so null, false and true are three states; isEqual tells null apart from false.
     */
    @Nullable
    private final Boolean flagged;
    private final boolean selected;
    private final boolean skipped;
    private final boolean treeConflict;
    /** Where a file added with history was copied from; both null otherwise. */
    @Nullable
    private final SvnUrl copyFromUrl;
    @Nullable
    private final Long copyFromRevision;
    private final boolean switched;
    private final boolean external;
    /** What of a modified file changed. */
    @NotNull
    private final ContentModification modification;
    /** The details of the tree conflict; null while they are not loaded or there is none. */
    @Nullable
    private final ConflictInfo treeConflictInfo;

    /**
     * url and revision are null for a file that is not under version control; status is null
     * when the file has no local change.
     */
    public Entry(@NotNull RepositoryLocation location, @Nullable NodeContext part, @Nullable NodeContext context,
                 @Nullable WorkingCopyModel model, @Nullable SvnUrl url, @Nullable RepositoryUrl branchUrl, @Nullable Long revision,
                 @Nullable Long committedRevision, @Nullable Long externalRevision, @Nullable Sets status,
                 @Nullable NodeState state, @Nullable Sets setType, @Nullable NodeKind nodeKind, @Nullable NodeKind kind,
                 @Nullable RemoteState remoteState, @Nullable WcStatus wcStatus, @Nullable LockInfo lock,
                 @Nullable PropertyStore properties, @Nullable PropertyIndex inheritedProperties,
                 @Nullable NodeState nodeState, @Nullable SvnUrl nodeUrl, @Nullable Long nodeRevision,
                 @Nullable LockInfo info, @Nullable ChangeRecord pendingChange, @Nullable Boolean flagged,
                 boolean selected, boolean skipped, boolean treeConflict,
                 @Nullable SvnUrl copyFromUrl, @Nullable Long copyFromRevision, boolean switched, boolean external,
                 @Nullable ContentModification modification, @Nullable ConflictInfo treeConflictInfo) {
        // Values are stored as given; only modification is replaced when null.
        this.location = location;
        this.part = part;
        this.context = context;
        this.model = model;
        this.url = url;
        this.branchUrl = branchUrl;
        this.revision = revision;
        this.committedRevision = committedRevision;
        this.externalRevision = externalRevision;
        this.status = status;
        this.state = state;
        this.setType = setType;
        this.nodeKind = nodeKind;
        this.kind = kind;
        this.remoteState = remoteState;
        this.wcStatus = wcStatus;
        this.lock = lock;
        this.properties = properties;
        this.inheritedProperties = inheritedProperties;
        this.nodeState = nodeState;
        this.nodeUrl = nodeUrl;
        this.nodeRevision = nodeRevision;
        this.info = info;
        this.pendingChange = pendingChange;
        this.flagged = flagged;
        this.selected = selected;
        this.skipped = skipped;
        this.treeConflict = treeConflict;
        this.copyFromUrl = copyFromUrl;
        this.copyFromRevision = copyFromRevision;
        this.switched = switched;
        this.external = external;
        // A null modification is stored as ContentModification.NONE, so getContentModification and
        // getPropertyModification never see null.
        this.modification = modification != null ? modification : ContentModification.NONE;
        this.treeConflictInfo = treeConflictInfo;
    }

    /**
     * Two states are equal when every value matches; with withRemote false the remote state and
     * the revisions last committed are left out, as a local rescan does not know them.
     */
    public static boolean isEqual(@Nullable Entry e1, @Nullable Entry e2, boolean withRemote) {
        // The same instance, including both null, is equal without looking at any field.
        if (e1 == e2) {
            return true;
        }
        // Exactly one null is never equal.
        if (e1 == null || e2 == null) {
            return false;
        }
        // part, context, model, inheritedProperties and info are never compared, so entries
        // differing only there count as equal. With withRemote false, nodeState, nodeUrl and
        // nodeRevision are skipped as well. The tree conflict details go through
        // ConflictInfo.sameAs rather than equals.
        return e1.location.equals(e2.location)
                && Objects.equals(e1.url, e2.url)
                && Objects.equals(e1.branchUrl, e2.branchUrl)
                && Objects.equals(e1.revision, e2.revision)
                && Objects.equals(e1.externalRevision, e2.externalRevision)
                && e1.status == e2.status
                && Objects.equals(e1.state, e2.state)
                && Objects.equals(e1.setType, e2.setType)
                && Objects.equals(e1.nodeKind, e2.nodeKind)
                && Objects.equals(e1.kind, e2.kind)
                && Objects.equals(e1.wcStatus, e2.wcStatus)
                && Objects.equals(e1.lock, e2.lock)
                && Objects.equals(e1.properties, e2.properties)
                && Objects.equals(e1.pendingChange, e2.pendingChange)
                && Objects.equals(e1.flagged, e2.flagged)
                && e1.selected == e2.selected
                && e1.skipped == e2.skipped
                && e1.treeConflict == e2.treeConflict
                && Objects.equals(e1.copyFromUrl, e2.copyFromUrl)
                && Objects.equals(e1.copyFromRevision, e2.copyFromRevision)
                && e1.switched == e2.switched
                && e1.external == e2.external
                && e1.modification == e2.modification
                && ConflictInfo.sameAs(e1.treeConflictInfo, e2.treeConflictInfo)
                && (!withRemote || (Objects.equals(e1.remoteState, e2.remoteState)
                        && Objects.equals(e1.committedRevision, e2.committedRevision)
                        && Objects.equals(e1.nodeState, e2.nodeState)
                        && Objects.equals(e1.nodeUrl, e2.nodeUrl)
                        && Objects.equals(e1.nodeRevision, e2.nodeRevision)));
    }

    @Override
    @NotNull
    public String getName() {
        return getPath().getName();
    }

    @Override
    @NotNull
    public String getValue() {
        // The value an item shows is its name.
        return getName();
    }

    @Override
    @NotNull
    public RepoPath getPath() {
        // The path comes from location, so it never changes for an entry.
        return location.getPath();
    }

    /** The file's path, whose parent is the directory node holding it. */
    @NotNull
    public RepoPath getNode() {
        // The same path as getPath.
        return getPath();
    }

    @Override
    @NotNull
    public RepositoryLocation getLocation() {
        return location;
    }

    @Override
    @NotNull
    public RepositoryLocation getTarget() {
        // getLocation, getTarget and getPaths all return the one location.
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
        // A new WorkingPath is made on every call.
        return new WorkingPath(location, false);
    }

    /** The file on disk. */
    @NotNull
    public SvnPath getFile() {
        // Converted from the location's file on every call; no SvnPath is kept.
        return SvnPath.fromFile(location.getFile());
    }

    @Override
    @NotNull
    public Entry getEntry() {
        // An entry answers for itself, so callers holding a WorkItem reach the same object.
        return this;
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

    @Override
    @Nullable
    public Long getRevision() {
        return revision;
    }

    @Override
    @Nullable
    public Long getRevisionValue() {
        // The same value as getRevision.
        return revision;
    }

    @Nullable
    public Long getCommittedRevision() {
        return committedRevision;
    }

    /** The revision an external definition pins the file to; null for a file that is no external. */
    @Nullable
    public Long getExternalRevision() {
        return externalRevision;
    }

    @Nullable
    public Sets getStatus() {
        // null when the file has no local change; isEqual compares it by identity.
        return status;
    }

    @Override
    @Nullable
    public NodeState getState() {
        return state;
    }

    @Nullable
    public Sets getSetType() {
        return setType;
    }

    @Nullable
    public NodeKind getNodeKind() {
        return nodeKind;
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

    /** The values the file columns read, such as "file-size". */
    @Nullable
    public PropertyStore getProperties() {
        return properties;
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

    /** The file's repository URL at its revision; null for a file without history there. */
    @Nullable
    public LockInfo getInfo() {
        return info;
    }

    /** The change recorded for the file and not yet taken into its state; null when there is none. */
    @Nullable
    public ChangeRecord getPendingChange() {
        return pendingChange;
    }

    @Nullable
    public Boolean getFlagged() {
        // null when the flag was never set, which is not the same as false.
        return flagged;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /** True for a file the last scan left out. */
    public boolean isSkipped() {
        return skipped;
    }

    public boolean hasTreeConflict() {
        return treeConflict;
    }

    @Nullable
    public SvnUrl getCopyFromUrl() {
        return copyFromUrl;
    }

    @Nullable
    public Long getCopyFromRevision() {
        return copyFromRevision;
    }

    /** A file Subversion knows no URL for is not under version control. */
    public boolean isUnversioned() {
        // Only the URL decides this; an entry with a URL but a null revision still counts as
        // versioned.
        return url == null;
    }

    @Override
    public boolean isFile() {
        // An entry always stands for a file; isDirectory is always false.
        return true;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    /** Whether the file's URL is switched away from its parent's. */
    public boolean isSwitched() {
        return switched;
    }

    /** Whether the file is brought in by an externals definition. */
    public boolean isExternal() {
        return external;
    }

    /** What of the file changed: nothing, its content, its properties, or both. */
    @NotNull
    public ContentModification getContentModification() {
        // Never null; NONE stands for no change.
        return modification;
    }

    /** The same as getContentModification, told in the property side's terms. */
    @NotNull
    public PropertyModification getPropertyModification() {
        // Maps by constant name, so every ContentModification constant needs a
        // PropertyModification constant of the same name; otherwise valueOf throws
        // IllegalArgumentException.
        return PropertyModification.valueOf(modification.name());
    }

    @Nullable
    public ConflictInfo getTreeConflict() {
        return treeConflictInfo;
    }

    @Override
    public String toString() {
        // Prints only location, status, state and revision; equal strings do not mean isEqual
        // holds.
        return location + " (status=" + status + ";state=" + state + ";revision=" + revision + ")";
    }
}
