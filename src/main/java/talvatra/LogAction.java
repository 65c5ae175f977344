/*
 * Wraps one log request against a remote session: the constructor keeps the query options, and
 * execute passes them to ISVNRemote.getLog, turning absent values into the numbers that call
 * takes, while each log entry streams to the handler.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the log of paths (the session's own path for null) between two revisions (HEAD for
 * null), at most limit entries (all for null); each entry goes to the handler.
 */
final class LogAction implements RemoteAction {
    @Nullable
    private final Long startRevision;
    @Nullable
    private final Collection paths;
    @Nullable
    private final Long endRevision;
    @Nullable
    private final Integer limit;
    private final boolean discoverChangedPaths;
    private final boolean strictNode;
    private final boolean includeMergedRevisions;
    @Nullable
    private final Iterable revisionProperties;
    private final LogMessageCallback handler;

    LogAction(JavahlRepository repository, @Nullable Long startRevision, @Nullable Collection paths, @Nullable Long endRevision,
              @Nullable Integer limit, boolean discoverChangedPaths, boolean strictNode, boolean includeMergedRevisions, @Nullable Iterable revisionProperties,
              @NotNull LogMessageCallback handler) {
        this.startRevision = startRevision;
        this.paths = paths;
        this.endRevision = endRevision;
        this.limit = limit;
        this.discoverChangedPaths = discoverChangedPaths;
        this.strictNode = strictNode;
        this.includeMergedRevisions = includeMergedRevisions;
        this.revisionProperties = revisionProperties;
        this.handler = handler;
    }

    @Override
    @SneakyThrows
    public Object execute(ISVNRemote remote) {
        // With no paths, the log is asked for the single empty path, that is the session's own
        // location.
        List pathStrings = paths != null ? JavahlRepository.toPathStrings(paths) : Collections.singletonList("");
        // Null revisions become -1 and a null limit becomes 0, which by the class comment mean
        // HEAD and no limit; the argument order differs from the constructor's, with strictNode
        // before discoverChangedPaths.
        remote.getLog(pathStrings, startRevision != null ? startRevision : -1, endRevision != null ? endRevision : -1, limit != null ? limit : 0,
                strictNode, discoverChangedPaths, includeMergedRevisions, revisionProperties, handler);
        // Entries reach the caller only through the handler, so there is no result to return.
        return null;
    }
}
