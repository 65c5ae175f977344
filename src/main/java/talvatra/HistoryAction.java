package talvatra;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the location segments of a path, seen at the start revision, from there back to the end
 * revision: where it lived in which revision range.
 */
final class HistoryAction implements RemoteAction {
    private final RepoPath path;
    private final long start;
    private final long end;

    /**
     * The repository and the fourth argument are not kept.
     */
    HistoryAction(JavahlRepository repository, @NotNull RepoPath path, long start, long ignored, long end) {
        this.path = path;
        this.start = start;
        this.end = end;
    }

    @Override
    @SneakyThrows
    public List execute(ISVNRemote remote) {
        // Start is both peg and start revision, so the path is looked up as it was at start.
        return remote.getLocationSegments(path.toPathString(), start, start, end);
    }
}
