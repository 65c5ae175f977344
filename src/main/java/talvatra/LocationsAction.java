package talvatra;

import java.util.Map;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;

/** Traces where a path (seen at a peg revision) was at other revisions; gives revision to repository path. */
final class LocationsAction implements RemoteAction {
    private final RepoPath path;
    private final long pegRevision;
    private final Iterable revisions;

    LocationsAction(JavahlRepository repository, @NotNull RepoPath path, long pegRevision, @NotNull Iterable revisions) {
        this.path = path;
        this.pegRevision = pegRevision;
        this.revisions = revisions;
    }

    @Override
    @SneakyThrows
    public Map execute(ISVNRemote remote) {
        // The answer is keyed by revision, with the repository path at that revision as the value.
        return remote.getLocations(path.toPathString(), pegRevision, revisions);
    }
}
