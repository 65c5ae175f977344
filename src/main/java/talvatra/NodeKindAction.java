package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells what a path is at a revision (HEAD for null): file, directory or nothing. */
final class NodeKindAction implements RemoteAction {
    private final RepoPath path;
    @Nullable
    private final Long revision;

    NodeKindAction(JavahlRepository repository, @NotNull RepoPath path, @Nullable Long revision) {
        this.path = path;
        this.revision = revision;
    }

    /**
     * SneakyThrows lets the checked exception of checkPath pass through without a throws clause.
     */
    @Override
    @SneakyThrows
    public NodeKind execute(ISVNRemote remote) {
        // A revision of -1 stands for HEAD when none is given.
        return remote.checkPath(path.toPathString(), revision != null ? revision : -1);
    }
}
