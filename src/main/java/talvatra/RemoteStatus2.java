package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Status of one file of a working copy, with the values the file columns show. */
public class RemoteStatus2 extends Status2 {
    private final long committedDate;
    private final long localTime;
    /**
     * Null for a file not added with history; create and createFromInfo always pass null.
     */
    @Nullable
    private final Long copyFromRevision;

    /**
     * The committed date and local time are milliseconds since the epoch, or -1 when unknown; the
     * copy-from revision goes with the copy source (copyFrom) of a file added with history.
     */
    public RemoteStatus2(@NotNull File file, @NotNull RepoPath info, @NotNull NodeState context, long revision,
                         @Nullable Resolver2 parent, @Nullable RepoPath copyFrom, @Nullable String checksum,
                         long size, long sizeOnDisk, @Nullable String author, @Nullable Boolean locked,
                         @Nullable RepoPath repoUrl, @Nullable PropertyMap props, @Nullable Extra extra,
                         boolean isSwitched, boolean isIgnored, boolean isVersioned, boolean hasConflicts,
                         Kind textStatus, Kind propStatus, Lock lock, @Nullable Status svnStatus, long committedDate, long localTime,
                         @Nullable Long copyFromRevision) {
        super(file, info, context, revision, parent, copyFrom, checksum, size, sizeOnDisk, author, locked,
              repoUrl, props, extra, isSwitched, isIgnored, isVersioned, hasConflicts, textStatus, propStatus, lock, svnStatus);
        this.committedDate = committedDate;
        this.localTime = localTime;
        this.copyFromRevision = copyFromRevision;
    }

    /**
     * The status of a file found on disk that Subversion did not report: unversioned, or ignored
     * when its node state says so; size and local time come from its attributes when known.
     */
    @NotNull
    public static RemoteStatus2 create(@NotNull File root, @NotNull RepoPath path, @Nullable FileAttributesInfo attributes,
                                       @NotNull NodeState state, boolean versioned, @Nullable Extra extra) {
        boolean ignored = state == NodeState.IGNORED;
        // A versioned file reads as normal even when its state is IGNORED; otherwise ignored wins
        // over unversioned.
        Kind textStatus = versioned ? Kind.normal : ignored ? Kind.ignored : Kind.unversioned;
        // Without attributes, size and local time are -1, the unknown marker getSizeKnown tests
        // for; the same size also stands as the size on disk.
        long size = attributes != null ? attributes.getSize() : -1L;
        long localTime = attributes != null ? attributes.getLastModified() : -1L;
        // Revision and committed date are -1, since the repository holds nothing for such a file;
        // with no svnStatus, isIncoming is false and getPropertiesModified is null.
        return new RemoteStatus2(root, path, state, -1L, null, null, null, size, size, null, null, null, null, extra,
                                 false, ignored, versioned, false, textStatus, Kind.none, null, null, -1L, localTime, null);
    }

    /**
     * The status of a file built from its Info rather than from a status run, as for a file
     * external; the values only JavaHL's status holds (changelist, last change, external and copy
     * flags) are kept in one built from the same values.
     */
    @NotNull
    public static RemoteStatus2 createFromInfo(@NotNull File root, @NotNull RepoPath path, @NotNull NodeState state, long revision,
                                               @Nullable Resolver2 parent, @Nullable RepoPath repoUrl, boolean versioned,
                                               @Nullable PropertyMap props, @Nullable Extra extra, @Nullable RepoPath copyFrom,
                                               boolean switched, boolean ignored, boolean hasConflicts, boolean locked,
                                               boolean modified, boolean copied, Kind textStatus, @Nullable Kind propStatus,
                                               @Nullable Lock lock, @Nullable String author, long lastChangedRevision,
                                               long committedDate, @Nullable String changelist, boolean fileExternal,
                                               @Nullable FileAttributesInfo attributes) {
        // A locally modified file whose status says normal is shown as modified; any other text
        // status, such as added, is kept.
        Kind text = modified && textStatus == Kind.normal ? Kind.modified : textStatus;
        // A missing property status becomes none, never null.
        Kind props2 = propStatus != null ? propStatus : Kind.none;
        // Status holds the last-changed date in microseconds, so the milliseconds are scaled by
        // 1000: 1,500 ms becomes 1,500,000. The node kind is always file here.
        Status svnStatus = new Status(new File(root, path.getOsPath()).getPath(), null, NodeKind.file, revision,
                                      lastChangedRevision, committedDate * 1000L, author, text, props2, Kind.none, Kind.none,
                                      locked, copied, hasConflicts, switched, fileExternal, lock, null, -1L, 0L,
                                      NodeKind.none, null, changelist, null, null);
        long size = attributes != null ? attributes.getSize() : -1L;
        long localTime = attributes != null ? attributes.getLastModified() : -1L;
        // locked is boxed, so a status built here never has a null locked flag; the checksum stays
        // null.
        return new RemoteStatus2(root, path, state, revision, parent, copyFrom, null, size, size, author, Boolean.valueOf(locked),
                                 repoUrl, props, extra, switched, ignored, versioned, hasConflicts, text, props2, lock,
                                 svnStatus, committedDate, localTime, null);
    }

    /** The file's path below the working copy root. */
    @NotNull
    public RepoPath getPath() {
        // The info given at construction is the working-copy path.
        return getInfo();
    }

    /** The directory the file lies in. */
    @NotNull
    public File getWorkingDir() {
        return getLocalFile().getParentFile();
    }

    public long getCommittedDate() {
        return committedDate;
    }

    public long getLocalTime() {
        return localTime;
    }

    /** The revision the file was copied from; null when it was not added with history. */
    @Nullable
    public Long getCopyFromRevision() {
        return copyFromRevision;
    }

    @Nullable
    public String getLastAuthor() {
        return getAuthor();
    }

    /** Null while the size is unknown, marked by a size of -1. */
    @Nullable
    public Boolean getSizeKnown() {
        // TRUE or null, never FALSE.
        return getSize() != -1L ? Boolean.TRUE : null;
    }

    public long getFileSize() {
        return getSize();
    }

    /** Null for a file that is not under version control. */
    @Nullable
    public Boolean isVersionedLocally() {
        // TRUE or null, never FALSE.
        return isVersioned() ? Boolean.TRUE : null;
    }

    public boolean isPropertyModified() {
        return isPropModified();
    }

    /** The repository holds a newer change of the file; false when it was not asked. */
    public boolean isIncoming() {
        Status svnStatus = getSvnStatus();
        // Both none (not asked) and normal (asked, unchanged) count as no incoming change.
        return svnStatus != null && svnStatus.getRepositoryNodeStatus() != Kind.none
                && svnStatus.getRepositoryNodeStatus() != Kind.normal;
    }

    /** Whether the repository changed the file's properties; null when it was not asked. */
    @Nullable
    public Boolean getPropertiesModified() {
        Status svnStatus = getSvnStatus();
        // Any repository property status other than none and modified gives FALSE.
        if (svnStatus == null || svnStatus.getRepositoryPropStatus() == Kind.none) {
            return null;
        }
        return svnStatus.getRepositoryPropStatus() == Kind.modified;
    }

    /** True for a file scheduled for deletion or missing from disk. */
    public boolean isRemoved() {
        return getTextStatus() == Kind.deleted || getTextStatus() == Kind.missing;
    }

    @Override
    public StateType getState() {
        // stateOf is static and takes any Status2, so other statuses can share the same rules.
        return stateOf(this);
    }

    /**
     * Reduces the text and property status of a file or directory to one display state; a
     * conflict in either wins, and a clean text with modified properties counts as modified.
     */
    static StateType stateOf(Status2 status) {
        // The first match wins: a conflict hides everything, and the ignored flag hides any text
        // status.
        if (status.isConflicted()) {
            return StateType.conflict;
        }
        if (status.isIgnoredFlag()) {
            return StateType.ignored;
        }
        Kind kind = status.getTextStatus();
        if (kind == Kind.obstructed) {
            return StateType.obstructed;
        }
        if (kind == Kind.incomplete) {
            return StateType.incomplete;
        }
        if (kind == Kind.missing) {
            return StateType.missing;
        }
        // A text status of none counts as unversioned.
        if (kind == Kind.unversioned || kind == Kind.none) {
            return StateType.unversioned;
        }
        // Reached when the text status says ignored but the ignored flag is not set.
        if (kind == Kind.ignored) {
            return StateType.ignored;
        }
        // An external's own root shows as a nested root.
        if (kind == Kind.external) {
            return StateType.nested_root;
        }
        if (kind == Kind.deleted) {
            return StateType.removed;
        }
        if (kind == Kind.replaced) {
            return StateType.replaced;
        }
        if (kind == Kind.added) {
            // An add without a copy source is a plain add; with one, only the property state picks
            // between the two history states, and text changes are not looked at.
            if (status.getCopyFrom() == null) {
                return StateType.added;
            }
            return status.isPropModified() ? StateType.history_scheduled_modified : StateType.history_scheduled;
        }
        // Merged text counts as modified too; a normal text with unmodified properties falls
        // through to unchanged.
        if (kind == Kind.modified || kind == Kind.merged || status.isPropModified()) {
            return StateType.modified;
        }
        return StateType.unchanged;
    }
}
