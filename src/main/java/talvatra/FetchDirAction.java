package talvatra;

import java.util.Map;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists a directory at a revision (HEAD for null): fills the entry map with the entries, with the
 * entry fields asked for, and the property map with the directory's properties; gives the revision
 * read.
 */
final class FetchDirAction implements RemoteAction {
    @Nullable
    private final Map dirents;
    private final int direntFields;
    @Nullable
    private final Long revision;
    private final RepoPath path;
    @Nullable
    private final Map properties;

    FetchDirAction(JavahlRepository repository, @Nullable Map dirents, int direntFields, @Nullable Long revision, @NotNull RepoPath path, @Nullable Map properties) {
        this.dirents = dirents;
        this.direntFields = direntFields;
        this.revision = revision;
        this.path = path;
        this.properties = properties;
    }

    /**
     * Checked exceptions from the remote are rethrown as they are, without being declared.
     */
    @Override
    @SneakyThrows
    public Long execute(ISVNRemote remote) {
        // -1 asks for the latest revision, and the null check keeps a null Long from being
        // unboxed. The remote fills the given maps and returns the revision it listed.
        return remote.getDirectory(revision != null ? revision : -1, path.toPathString(), direntFields, dirents, properties);
    }
}
