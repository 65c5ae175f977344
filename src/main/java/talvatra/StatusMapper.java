package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fills the builder of a working-copy directory from the status Subversion reported for it. */
public final class StatusMapper {

    private StatusMapper() {
    }

    /**
     * Takes over the directory's status, presence, whether it is on disk, revision, URL, copy and
     * switch flags and whether it is an external; location is the working copy root the status was read from.
     */
    public static void populate(@NotNull StatusBuilder builder, @NotNull LocalStatus status, @NotNull RepositoryLocation location) {
        builder.status = statusOf(status.getState());
        builder.present = status.isVersioned() && status.getLocalFile().isDirectory();
        builder.flagged = Boolean.valueOf(status.getLocalFile().isDirectory());
        builder.copied = status.getCopyFrom() != null;
        builder.switched = status.isSwitched();
        builder.external = status.isExternal();
        long revision = status.getRevision();
        builder.revision = revision >= 0 ? Long.valueOf(revision) : null;
        builder.url = urlOf(status);
    }

    @NotNull
    private static DirState statusOf(@NotNull StateType state) {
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
    private static SvnUrl urlOf(@NotNull LocalStatus status) {
        Resolver2 resolver = status.getParentInfo();
        RepoPath repositoryPath = status.getRepoUrl();
        return resolver != null && repositoryPath != null ? resolver.resolve(repositoryPath) : null;
    }
}
