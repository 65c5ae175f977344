/*
 * Runs one Subversion list call on a repository target at the given revision and peg revision,
 * with the depth taken from the recursion mode. Entries reach only the callback.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Lists the entries of a repository directory, reporting each to the callback. */
final class RepositoryListAction implements ClientAction {
    private final TalvaTraClient owner;
    private final RepositoryTarget target;
    private final ListCallback callback;
    private final Revision revision;
    private final Revision pegRevision;
    private final RecursionMode mode;
    /**
     * Says which dirent fields the client fills for each entry; the value is passed through
     * unchanged.
     */
    private final int direntFields;
    private final boolean fetchLocks;

    RepositoryListAction(TalvaTraClient owner, RepositoryTarget target, ListCallback callback, Revision revision, Revision pegRevision, RecursionMode mode, int direntFields, boolean fetchLocks) {
        this.owner = owner;
        this.target = target;
        this.callback = callback;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.mode = mode;
        this.direntFields = direntFields;
        this.fetchLocks = fetchLocks;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The URL comes from TalvaTraClient.urlOf. The callback given to the client is the one
        // TalvaTraClient.access$100 returns for the owner, callback, client and handler, cast back
        // to ListCallback.
        client.list(TalvaTraClient.urlOf(target), revision, pegRevision, RecursionMapper.toDepth(mode), direntFields, fetchLocks, (ListCallback) TalvaTraClient.access$100(owner, ListCallback.class, callback, client, handler));
        // Entries go only to the callback, so the action has no result.
        return null;
    }
}
