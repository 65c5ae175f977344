/*
 * Abstract, immutable snapshot of one working-copy item's status, with subclasses supplying
 * getState. The constructor stores every argument without checking it. The getters derive their
 * predicates mostly from the JavaHL text and property status kinds, the working copy's Lock and
 * the optional JavaHL Status. Methods that need svnStatus, such as getMovedFrom, getChangelist or
 * isLockStolen, fall back to null or false when it is absent. The path helpers combine file with
 * info's relative path.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Status2 {

    @NotNull
    private final File file;
    @NotNull
    private final RepoPath info;
    private final long revision;
    @Nullable
    private final Resolver2 parent;

    @Nullable
    private final RepoPath copyFrom;

    @Nullable
    private final String checksum;
    /**
     * -1 marks an unknown size; getSizeOnDisk then reports -1 whatever sizeOnDisk holds.
     */
    private final long size;
    private final long sizeOnDisk;
    @Nullable
    private final String author;
    /**
     * Has three states: true, false, or null when the value was not given.
     */
    @Nullable
    private final Boolean locked;

    @Nullable
    private final PropertyMap props;
    @Nullable
    private final Extra extra;

    private final boolean switched;
    private final boolean versioned;
    /**
     * Stored flag returned as is by hasConflictsFlag; isConflicted works out its answer from the
     * status kinds instead.
     */
    private final boolean hasConflicts;
    /**
     * When set, both isTextVersioned and isNotNormal return false regardless of textStatus.
     */
    private final boolean ignoredFlag;
    private final Kind textStatus;
    private final Kind propStatus;
    @Nullable
    private final RepoPath repoUrl;
    @NotNull
    private final NodeState context;

    /**
     * Lock held by this working copy, or null; isFlagged, isLockedAndClean and isLockStolen test
     * it.
     */
    private final Lock lock;
    /** JavaHL's status this one was built from: lock, moved-from, conflict and changelist data. */
    @Nullable
    private final Status svnStatus;

    public abstract StateType getState();

    public Status2(
            @NotNull File file,
            @NotNull RepoPath info,
            @NotNull NodeState context,
            long revision,
            @Nullable Resolver2 parent,
            @Nullable RepoPath copyFrom,
            @Nullable String checksum,
            long size,
            long sizeOnDisk,
            @Nullable String author,
            @Nullable Boolean locked,
            @Nullable RepoPath repoUrl,
            @Nullable PropertyMap props,
            @Nullable Extra extra,
            boolean isSwitched,
            boolean isIgnored,
            boolean isVersioned,
            boolean hasConflicts,
            Kind textStatus,
            Kind propStatus,
            Lock lock,
            @Nullable Status svnStatus) {

        // No argument is checked here, so a null file or info surfaces only when a getter or
        // toString reads it.
        this.file = file;
        this.info = info;
        this.context = context;
        this.revision = revision;
        this.parent = parent;
        this.copyFrom = copyFrom;
        this.checksum = checksum;
        this.size = size;
        this.sizeOnDisk = sizeOnDisk;
        this.author = author;
        this.locked = locked;
        this.repoUrl = repoUrl;
        this.extra = extra;
        this.props = props;
        this.switched = isSwitched;
        this.versioned = isVersioned;
        this.hasConflicts = hasConflicts;
        this.ignoredFlag = isIgnored;
        this.textStatus = textStatus;
        this.propStatus = propStatus;
        this.lock = lock;
        this.svnStatus = svnStatus;
    }

    public String toString() {
        // Goes through getInfo, so a null info makes toString throw IllegalStateException.
        return getInfo() + " (textStatus=" + textStatus + ",propStatus=" + propStatus + ")";
    }

    @NotNull
    public final File getFile() {
        File file = this.file;
        if (file == null) throw new IllegalStateException("@NotNull method must not return null");
        return file;
    }

    @NotNull
    public final RepoPath getInfo() {
        RepoPath info = this.info;
        if (info == null) throw new IllegalStateException("@NotNull method must not return null");
        return info;
    }

    public final long getRevision() {
        return revision;
    }

    @Nullable
    public final Resolver2 getParentInfo() {
        return parent;
    }

    @Nullable
    public final RepoPath getCopyFrom() {
        return copyFrom;
    }

    @Nullable
    public final String getChecksum() {
        return checksum;
    }

    public final long getSize() {
        return size;
    }

    public final long getSizeOnDisk() {
        // For example, size -1 with sizeOnDisk 4096 returns -1, while size 10 returns 4096.
        if (size == -1L) {
            return -1L;
        }

        return sizeOnDisk;
    }

    public final boolean isVersioned() {
        return versioned;
    }

    public final boolean hasConflictsFlag() {
        return hasConflicts;
    }

    @Nullable
    public final String getAuthor() {
        return author;
    }

    @Nullable
    public final Boolean isLocked() {
        return locked;
    }

    @Nullable
    public RepoPath getRepoUrl() {
        return repoUrl;
    }

    @NotNull
    public final PropertyMap getProps() {
        // Unlike getPropsInternal, this runs Preconditions.checkNotNull before the @NotNull check;
        // getPropsInternal returns the map even when it is null.
        PropertyMap props = Preconditions.checkNotNull(this.props);
        if (props == null) throw new IllegalStateException("@NotNull method must not return null");
        return props;
    }

    @Nullable
    public Extra getExtra() {
        return extra;
    }

    @Nullable
    public final SvnUrl resolve() {
        // Needs both a parent resolver and a copy source; without either it returns null.
        if (parent != null && copyFrom != null) {
            return parent.resolve(copyFrom);
        }

        return null;
    }

    @NotNull
    public final File getLocalFile() {
        // Resolves info's relative path under file; getParentPath builds on this.
        File localFile = new File(file, info.getRelativePath());
        if (localFile == null) throw new IllegalStateException("@NotNull method must not return null");
        return localFile;
    }

    public final boolean isPropModified() {
        return propStatus == Kind.modified || propStatus == Kind.conflicted;
    }

    public boolean isTextVersioned() {
        // An ignored item is never text-versioned, whatever its textStatus.
        if (ignoredFlag) {
            return false;
        }

        return
                textStatus == Kind.normal
                || textStatus == Kind.conflicted
                || textStatus == Kind.missing
                || textStatus == Kind.obstructed
                || textStatus == Kind.modified;
    }

    public boolean isUnversioned() {
        return !isInteresting();
    }

    /**
     * Also true for text statuses outside isTextVersioned's set, such as added or deleted, because
     * only unversioned, none and ignored are excluded. That includes normal when ignoredFlag is
     * set.
     */
    public boolean isInteresting() {
        if (isTextVersioned()) {
            return true;
        }

        Kind status = getTextStatus();
        return status != Kind.unversioned && status != Kind.none && status != Kind.ignored;
    }

    public ChangeKind3 getChangeKind() {
        // Uses the property status only: conflicted is checked first, then modified, and every
        // other kind counts as unchanged.
        Kind kind = getPropStatus();
        if (kind == Kind.conflicted) {
            return ChangeKind3.conflict;
        }
        else if (kind == Kind.modified) {
            return ChangeKind3.modified;
        }
        else {
            return ChangeKind3.unchanged;
        }
    }

    @NotNull
    public final NodeState getContext() {
        NodeState context = this.context;
        if (context == null) throw new IllegalStateException("@NotNull method must not return null");
        return context;
    }

    /**
     * False for unversioned, ignored, none, external or added items, and whenever ignoredFlag is
     * set. True for every other text status, such as normal, modified or deleted.
     */
    public boolean isNotNormal() {
        return !(
                textStatus == Kind.none ||
                textStatus == Kind.unversioned ||
                textStatus == Kind.ignored ||
                textStatus == Kind.external ||
                textStatus == Kind.added ||
                ignoredFlag);
    }

    public boolean isIgnoredFlag() {
        return ignoredFlag;
    }

    public Kind getPropStatus() {
        return propStatus;
    }

    public Kind getTextStatus() {
        return textStatus;
    }

    public boolean isSwitched() {
        return switched;
    }

    protected Lock getLock() {
        return lock; 
    }

    public final boolean isConflicted() {
        return textStatus == Kind.conflicted || propStatus == Kind.conflicted;
    }

    /**
     * For example, a lock with textStatus conflicted gives false, and a lock with both statuses
     * normal or modified gives true.
     */
    public final boolean isLockedAndClean() {
        return lock != null && textStatus != Kind.conflicted && propStatus != Kind.conflicted;
    }

    protected final PropertyMap getPropsInternal() {
        return props;
    }

    @Nullable
    protected final Status getSvnStatus() {
        return svnStatus;
    }

    /** Holds a lock token of this working copy. */
    public final boolean isFlagged() {
        return lock != null;
    }

    /** The working copy's lock token differs from the lock the repository holds now. */
    public final boolean isLockStolen() {
        // False when there is no local lock, no JavaHL status or no repository lock. A local token
        // A against a repository token B gives true.
        Lock reposLock = svnStatus != null ? svnStatus.getReposLock() : null;
        return lock != null && reposLock != null && !reposLock.getToken().equals(lock.getToken());
    }

    /** The path has a "." or ".." segment or a control character (see RepoPath.isValid). */
    public final boolean isPathInvalid() {
        // Checks file's own path, not the path returned by getLocalFile.
        return !RepoPath.isValid(file.getPath());
    }

    /** Where the item was moved from, or null when it was not moved here. */
    @Nullable
    public final RepoPath getMovedFrom() {
        // Null without a JavaHL status; otherwise JavaHL's absolute moved-from path is parsed with
        // RepoPath.parse.
        String movedFrom = svnStatus != null ? svnStatus.getMovedFromAbspath() : null;
        return movedFrom != null ? RepoPath.parse(movedFrom) : null;
    }

    /** The directory the item lies in. */
    public final File getParentPath() {
        return getLocalFile().getParentFile();
    }

    public final boolean isMoved() {
        return getMovedFrom() != null;
    }

    /** JavaHL reports a conflict that is neither a text nor a property conflict: a tree conflict. */
    public final boolean isTreeConflicted() {
        // False without a JavaHL status. A text or property conflict also makes it false, even
        // when JavaHL flags a conflict.
        return svnStatus != null && svnStatus.isConflicted() && !isConflicted();
    }

    @Nullable
    public final String getChangelist() {
        // Null when no JavaHL status was given.
        return svnStatus != null ? svnStatus.getChangelist() : null;
    }
}
