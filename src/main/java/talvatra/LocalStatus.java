package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Status of one directory of a working copy. */
public class LocalStatus extends Status2 {
    private final boolean skipped;

    /**
     * skipped marks a directory the scan reported but did not descend into.
     */
    public LocalStatus(@NotNull File file, @NotNull RepoPath info, @NotNull NodeState context, long revision,
                       @Nullable Resolver2 parent, @Nullable RepoPath copyFrom, @Nullable String checksum,
                       long size, long sizeOnDisk, @Nullable String author, @Nullable Boolean locked,
                       @Nullable RepoPath repoUrl, @Nullable Props props, @Nullable Extra extra,
                       boolean isSwitched, boolean isIgnored, boolean isVersioned, boolean hasConflicts,
                       Kind textStatus, Kind propStatus, Lock lock, boolean skipped) {
        super(file, info, context, revision, parent, copyFrom, checksum, size, sizeOnDisk, author, locked,
              repoUrl, props, extra, isSwitched, isIgnored, isVersioned, hasConflicts, textStatus, propStatus, lock);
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

    @Override
    public StateType getState() {
        return RemoteStatus2.stateOf(this);
    }
}
