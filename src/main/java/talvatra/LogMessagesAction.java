/*
 * Keeps the arguments of one log query over a list of revision ranges and, when run, passes them
 * to the client's logMessages for the path at its peg revision. Each entry goes to the callback
 * the owner supplies around the caller's, and run returns nothing.
 */
package talvatra;

import java.util.List;
import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the log messages of an item over revision ranges to the callback. */
final class LogMessagesAction implements ClientAction {
    private final TalvaTraClient owner;
    private final List ranges;
    private final LogMessageCallback callback;
    private final String path;
    private final Revision pegRevision;
    private final boolean stopOnCopy;
    private final boolean discoverPath;
    private final boolean includeMergedRevisions;
    private final Set revProps;
    /**
     * Passed to the client as its limit on entries.
     */
    private final long limit;

    LogMessagesAction(TalvaTraClient owner, List ranges, LogMessageCallback callback, String path, Revision pegRevision, boolean stopOnCopy, boolean discoverPath, boolean includeMergedRevisions, Set revProps, long limit) {
        this.owner = owner;
        this.ranges = ranges;
        this.callback = callback;
        this.path = path;
        this.pegRevision = pegRevision;
        this.stopOnCopy = stopOnCopy;
        this.discoverPath = discoverPath;
        this.includeMergedRevisions = includeMergedRevisions;
        this.revProps = revProps;
        this.limit = limit;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The fields go to logMessages in the client's own order, which differs from the
        // constructor's: ranges come third there. The callback is cast back to LogMessageCallback
        // from what TalvaTraClient.access$100 returns.
        client.logMessages(path, pegRevision, ranges, stopOnCopy, discoverPath, includeMergedRevisions, revProps, limit, (LogMessageCallback) TalvaTraClient.access$100(owner, LogMessageCallback.class, callback, client, handler));
        return null;
    }
}
