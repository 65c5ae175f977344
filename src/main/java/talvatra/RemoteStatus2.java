package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Status of one file of a working copy, with the values the file columns show. */
public class RemoteStatus2 extends Status2 {
    private final long committedDate;
    private final long localTime;

    /**
     * The committed date and local time are milliseconds since the epoch, or -1 when unknown.
     */
    public RemoteStatus2(@NotNull File file, @NotNull RepoPath info, @NotNull NodeState context, long revision,
                         @Nullable Resolver2 parent, @Nullable RepoPath copyFrom, @Nullable String checksum,
                         long size, long sizeOnDisk, @Nullable String author, @Nullable Boolean locked,
                         @Nullable RepoPath repoUrl, @Nullable Props props, @Nullable Extra extra,
                         boolean isSwitched, boolean isIgnored, boolean isVersioned, boolean hasConflicts,
                         Kind textStatus, Kind propStatus, Lock lock, @Nullable Status svnStatus, long committedDate, long localTime) {
        super(file, info, context, revision, parent, copyFrom, checksum, size, sizeOnDisk, author, locked,
              repoUrl, props, extra, isSwitched, isIgnored, isVersioned, hasConflicts, textStatus, propStatus, lock, svnStatus);
        this.committedDate = committedDate;
        this.localTime = localTime;
    }

    /** The file's path below the working copy root. */
    @NotNull
    public RepoPath getPath() {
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

    @Nullable
    public String getLastAuthor() {
        return getAuthor();
    }

    /** Null while the size is unknown, marked by a size of -1. */
    @Nullable
    public Boolean getSizeKnown() {
        return getSize() != -1L ? Boolean.TRUE : null;
    }

    public long getFileSize() {
        return getSize();
    }

    /** Null for a file that is not under version control. */
    @Nullable
    public Boolean isVersionedLocally() {
        return isVersioned() ? Boolean.TRUE : null;
    }

    public boolean isPropertyModified() {
        return isPropModified();
    }

    /** The repository holds a newer change of the file; false when it was not asked. */
    public boolean isIncoming() {
        Status svnStatus = getSvnStatus();
        return svnStatus != null && svnStatus.getRepositoryNodeStatus() != Kind.none
                && svnStatus.getRepositoryNodeStatus() != Kind.normal;
    }

    /** Whether the repository changed the file's properties; null when it was not asked. */
    @Nullable
    public Boolean getPropertiesModified() {
        Status svnStatus = getSvnStatus();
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
        return stateOf(this);
    }

    /**
     * Reduces the text and property status of a file or directory to one display state; a
     * conflict in either wins, and a clean text with modified properties counts as modified.
     */
    static StateType stateOf(Status2 status) {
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
        if (kind == Kind.unversioned || kind == Kind.none) {
            return StateType.unversioned;
        }
        if (kind == Kind.ignored) {
            return StateType.ignored;
        }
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
            if (status.getCopyFrom() == null) {
                return StateType.added;
            }
            return status.isPropModified() ? StateType.history_scheduled_modified : StateType.history_scheduled;
        }
        if (kind == Kind.modified || kind == Kind.merged || status.isPropModified()) {
            return StateType.modified;
        }
        return StateType.unchanged;
    }
}
