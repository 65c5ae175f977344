/*
 * Runs one file-revisions request on a remote session: the constructor fixes the path, the
 * revision range and whether merged revisions are included, and execute passes them to
 * getFileRevisions and returns its list as it is.
 */
package talvatra;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;

/** Reads the revisions in which a file changed between two revisions, merged ones too when asked. */
final class FileHistoryAction implements RemoteAction {
    private final RepoPath path;
    private final long start;
    private final long end;
    private final boolean includeMergedRevisions;

    FileHistoryAction(JavahlRepository repository, @NotNull RepoPath path, long start, long end, boolean includeMergedRevisions) {
        this.path = path;
        this.start = start;
        this.end = end;
        this.includeMergedRevisions = includeMergedRevisions;
    }

    /**
     * SneakyThrows lets any checked exception from getFileRevisions leave execute without a throws
     * clause, so callers get it unwrapped.
     */
    @Override
    @SneakyThrows
    public List execute(ISVNRemote remote) {
        return remote.getFileRevisions(path.toPathString(), start, end, includeMergedRevisions);
    }
}
