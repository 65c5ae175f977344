package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Status of one directory of a working copy. */
public class LocalStatus extends Status2 {
    /**
     * Set once at construction; a skipped directory's status says nothing about the entries below
     * it.
     */
    private final boolean skipped;

    /**
     * skipped marks a directory the scan reported but did not descend into.
     */
    public LocalStatus(@NotNull File file, @NotNull RepoPath info, @NotNull NodeState context, long revision,
                       @Nullable Resolver2 parent, @Nullable RepoPath copyFrom, @Nullable String checksum,
                       long size, long sizeOnDisk, @Nullable String author, @Nullable Boolean locked,
                       @Nullable RepoPath repoUrl, @Nullable PropertyMap props, @Nullable Extra extra,
                       boolean isSwitched, boolean isIgnored, boolean isVersioned, boolean hasConflicts,
                       Kind textStatus, Kind propStatus, Lock lock, @Nullable Status svnStatus, boolean skipped) {
        super(file, info, context, revision, parent, copyFrom, checksum, size, sizeOnDisk, author, locked,
              repoUrl, props, extra, isSwitched, isIgnored, isVersioned, hasConflicts, textStatus, propStatus, lock, svnStatus);
        this.skipped = skipped;
    }

    /** The directory's path below the working copy root. */
    @NotNull
    public RepoPath getPath() {
        return getInfo();
    }

    /** True for the root of an external definition inside the working copy. */
    public boolean isExternal() {
        return getTextStatus() == Kind.external;
    }

    public boolean isSkipped() {
        return skipped;
    }

    /**
     * The state of this working copy's lock: none, held, stolen by another owner, or broken (the
     * repository was asked and holds no lock any more).
     */
    @NotNull
    public ActionKind getAction() {
        if (getLock() == null) {
            return ActionKind.NONE;
        }
        // A stolen lock is checked before the repository's answer, so STEAL wins over BREAK.
        if (isLockStolen()) {
            return ActionKind.STEAL;
        }
        Status svnStatus = getSvnStatus();
        // BREAK needs a repository answer. A repository text status of none means the repository
        // was not asked, so then a missing repository lock proves nothing and the lock counts as
        // held.
        if (svnStatus != null && svnStatus.getRepositoryTextStatus() != Kind.none && svnStatus.getReposLock() == null) {
            return ActionKind.BREAK;
        }
        return ActionKind.LOCK;
    }

    @Override
    public StateType getState() {
        // Worked out by the same rule as remote statuses.
        return RemoteStatus2.stateOf(this);
    }
}
