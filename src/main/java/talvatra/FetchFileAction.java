package talvatra;

import java.io.OutputStream;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes a file's content at a revision (HEAD for null) to a stream and fills the map with its
 * properties; gives the revision read.
 */
final class FetchFileAction implements RemoteAction {
    @Nullable
    private final Long revision;
    private final RepoPath path;
    @Nullable
    private final OutputStream out;
    @Nullable
    private final Map properties;

    FetchFileAction(JavahlRepository repository, @Nullable Long revision, @NotNull RepoPath path, @Nullable OutputStream out, @Nullable Map properties) {
        this.revision = revision;
        this.path = path;
        this.out = out;
        this.properties = properties;
    }

    @Override
    @SneakyThrows
    public Long execute(ISVNRemote remote) {
        // As with a directory, -1 asks for the latest revision and a null revision is never
        // unboxed. The content goes to the stream and the properties to the map.
        return remote.getFile(revision != null ? revision : -1, path.toPathString(), out, properties);
    }
}
