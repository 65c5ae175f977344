package talvatra;

import java.util.Locale;

import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fills the builder of a working-copy directory from the status Subversion reported for it. */
public final class StatusMapper {

    private StatusMapper() {
    }

    /**
     * Takes over the directory's status, kind, depth, presence, whether it is on disk, revision,
     * URL, repository item, lock, last changed revision, copy and switch flags and whether it is an
     * external; location is the working copy root the status was read from.
     */
    public static void populate(@NotNull StatusBuilder builder, @NotNull LocalStatus status, @NotNull RepositoryLocation location) {
        // Set first, because the kind below is derived from it.
        builder.status = statusOf(status.getState());
        // Files may be dropped onto an unchanged or added directory only.
        builder.kind = builder.status == DirState.UNCHANGED ? NodeKind.UNCHANGED
                : builder.status == DirState.ADDED || builder.status == DirState.COPIED ? NodeKind.ADDED : NodeKind.LOCAL;
        // The depth is known only when Subversion's own status is attached.
        Depth depth = status.getSvnStatus() != null ? status.getSvnStatus().getDepth() : null;
        // Exclude and unknown have no counterpart, so the depth is left null.
        boolean known = depth != null && depth != Depth.exclude && depth != Depth.unknown;
        // Other depths map by name, for example immediates to IMMEDIATES. A depth with no constant
        // of that name throws IllegalArgumentException.
        builder.depth = known ? ChangeKind4.valueOf(depth.name().toUpperCase(Locale.ROOT)) : null;
        // Present needs both a versioned item and a directory on disk. The flag below looks at the
        // disk alone.
        builder.present = status.isVersioned() && status.getLocalFile().isDirectory();
        builder.flagged = Boolean.valueOf(status.getLocalFile().isDirectory());
        builder.copied = status.getCopyFrom() != null;
        builder.switched = status.isSwitched();
        builder.external = status.isExternal();
        long revision = status.getRevision();
        // A negative revision means none is known and gives null.
        builder.revision = revision >= 0 ? Long.valueOf(revision) : null;
        builder.url = urlOf(status);
        // A branch URL exists only when the URL does.
        builder.branchUrl = builder.url != null ? new RepositoryUrl(builder.url) : null;
        builder.info = infoOf(status);
        // The lock holds the same URL and revision as info, and is set only when the status is
        // flagged.
        builder.lock = status.isFlagged() ? builder.info : null;
        builder.committedRevision = committedRevisionOf(status);
    }

    /** The item's repository URL at its revision; null for an item without both, as one not yet committed. */
    @Nullable
    static LockInfo infoOf(@NotNull Status2 status) {
        SvnUrl url = urlOf(status);
        // Both a URL and a revision of zero or more are needed.
        return url != null && status.getRevision() >= 0 ? new LockInfo(url, status.getRevision()) : null;
    }

    /** The revision the item last changed in, as Subversion reported it; null when unknown. */
    @Nullable
    static Long committedRevisionOf(@NotNull Status2 status) {
        Status svnStatus = status.getSvnStatus();
        // A negative last changed revision means unknown and gives null.
        return svnStatus != null && svnStatus.getLastChangedRevisionNumber() >= 0 ? Long.valueOf(svnStatus.getLastChangedRevisionNumber()) : null;
    }

    @NotNull
    private static DirState statusOf(@NotNull StateType state) {
        // history_scheduled counts as a copy and history_scheduled_modified as a modification.
        // Every state not listed counts as unchanged.
        switch (state) {
            case added:
                return DirState.ADDED;
            case copied:
            case history_scheduled:
                return DirState.COPIED;
            case removed:
                return DirState.DELETED;
            case replaced:
                return DirState.REPLACED;
            case conflict:
                return DirState.CONFLICTED;
            case modified:
            case history_scheduled_modified:
                return DirState.MODIFIED;
            case missing:
                return DirState.MISSING;
            case nested_root:
                return DirState.ROOT;
            default:
                return DirState.UNCHANGED;
        }
    }

    /** The repository URL of the directory, when the status knows its repository path. */
    @Nullable
    private static SvnUrl urlOf(@NotNull Status2 status) {
        Resolver2 resolver = status.getParentInfo();
        RepoPath repositoryPath = status.getRepoUrl();
        // Null unless the status has both parent info and a repository path.
        return resolver != null && repositoryPath != null ? resolver.resolve(repositoryPath) : null;
    }
}
