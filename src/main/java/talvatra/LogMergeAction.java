/*
 * Keeps the arguments of one merge-info log query and, when run, passes them to the client's
 * getMergeinfoLog, where the kind picks merged or eligible revisions from the source into the
 * path. Entries reach the caller's callback through the one the owner supplies, and run returns
 * nothing.
 */
package talvatra;

import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.Mergeinfo;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the log messages of the revisions merged, or eligible for merging, from a source into a target. */
final class LogMergeAction implements ClientAction {
    private final TalvaTraClient owner;
    private final LogMessageCallback callback;
    private final Mergeinfo.LogKind kind;
    private final String path;
    private final Revision pegRevision;
    private final String source;
    private final Revision sourcePegRevision;
    private final boolean discoverChangedPaths;
    private final RecursionMode mode;
    private final Set revProps;

    LogMergeAction(TalvaTraClient owner, LogMessageCallback callback, Mergeinfo.LogKind kind, String path, Revision pegRevision, String source, Revision sourcePegRevision, boolean discoverChangedPaths, RecursionMode mode, Set revProps) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
        this.path = path;
        this.pegRevision = pegRevision;
        this.source = source;
        this.sourcePegRevision = sourcePegRevision;
        this.discoverChangedPaths = discoverChangedPaths;
        this.mode = mode;
        this.revProps = revProps;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The callback handed to the client is whatever TalvaTraClient.access$100 returns for the
        // owner, the callback type, the caller's callback, this client and the handler, cast back
        // to LogMessageCallback; the recursion mode is turned into a depth only here.
        client.getMergeinfoLog(kind, path, pegRevision, source, sourcePegRevision, discoverChangedPaths, RecursionMapper.toDepth(mode), revProps, (LogMessageCallback) TalvaTraClient.access$100(owner, LogMessageCallback.class, callback, client, handler));
        return null;
    }
}
