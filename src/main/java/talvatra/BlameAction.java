/*
 * Stores the arguments of one blame request so that run can hand them to ISVNClient.blame on
 * whatever client it is given. The reported lines reach the caller only through the callback,
 * never through the return value.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.BlameCallback;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the origin of each line of a file or URL between two revisions. */
final class BlameAction implements ClientAction {
    private final TalvaTraClient owner;
    private final BlameCallback callback;
    private final String path;
    private final Revision pegRevision;
    private final Revision startRevision;
    private final Revision endRevision;
    private final boolean ignoreMimeType;
    private final boolean includeMergedRevisions;

    BlameAction(TalvaTraClient owner, BlameCallback callback, String path, Revision pegRevision, Revision startRevision, Revision endRevision, boolean ignoreMimeType, boolean includeMergedRevisions) {
        this.owner = owner;
        this.callback = callback;
        this.path = path;
        this.pegRevision = pegRevision;
        this.startRevision = startRevision;
        this.endRevision = endRevision;
        this.ignoreMimeType = ignoreMimeType;
        this.includeMergedRevisions = includeMergedRevisions;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Blame does not get the caller's callback directly: it gets what
        // TalvaTraClient.access$100 returns for the owner, the BlameCallback type, the caller's
        // callback, this client and the handler. The cast relies on that result being a
        // BlameCallback.
        client.blame(path, pegRevision, startRevision, endRevision, ignoreMimeType, includeMergedRevisions, (BlameCallback) TalvaTraClient.access$100(owner, BlameCallback.class, callback, client, handler));
        // Null, since blame reports its lines through the callback and has no result of its own.
        return null;
    }
}
