package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.types.DirEntry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the directory entry of a path at a revision (HEAD for null); null when the path does not exist. */
final class DirEntryAction implements RemoteAction {
    private final RepoPath path;
    @Nullable
    private final Long revision;

    DirEntryAction(JavahlRepository repository, @NotNull RepoPath path, @Nullable Long revision) {
        this.path = path;
        this.revision = revision;
    }

    @Override
    @SneakyThrows
    public DirEntry execute(ISVNRemote remote) {
        // A null revision becomes -1, which asks the remote for HEAD.
        return remote.stat(path.toPathString(), revision != null ? revision : -1);
    }
}
