package talvatra;

import org.apache.subversion.javahl.types.Status;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;

/** The change the repository holds for a working-copy file, as a status run against the repository reports it. */
public enum RemoteKind {
    NONE,
    ADDED,
    DELETED,
    REPLACED,
    MODIFIED;

    /** Classifies a file status by its repository status; NONE when the repository was not asked or holds no change. */
    @NotNull
    public static RemoteKind of(@NotNull RemoteStatus2 status) {
        Status svnStatus = status.getSvnStatus();
        if (svnStatus == null) {
            return NONE;
        }
        // Added, deleted and replaced are checked before modified, so a structural change wins
        // over a content change.
        Kind kind = svnStatus.getRepositoryNodeStatus();
        if (kind == Kind.added) {
            return ADDED;
        }
        if (kind == Kind.deleted) {
            return DELETED;
        }
        if (kind == Kind.replaced) {
            return REPLACED;
        }
        // A property-only change in the repository also counts as MODIFIED.
        if (kind == Kind.modified || svnStatus.getRepositoryPropStatus() == Kind.modified) {
            return MODIFIED;
        }
        return NONE;
    }
}
