/*
 * Holds the arguments of one info request and, when run on a client, passes them to
 * ISVNClient.info, with the recursion mode turned into a depth. The caller's callback is wrapped
 * by the owning client, which also receives the client and the notification handler. Results reach
 * the caller only through that callback, and run always returns null.
 */
package talvatra;

import java.util.Collection;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the info of an item and, as deep as asked, of the items below it. */
final class InfoAction implements ClientAction {
    private final TalvaTraClient owner;
    private final InfoCallback callback;
    private final String path;
    private final Revision revision;
    private final Revision pegRevision;
    /**
     * Not checked here; it is turned into a depth only when run is called.
     */
    private final RecursionMode mode;
    private final Collection changelists;

    InfoAction(TalvaTraClient owner, InfoCallback callback, String path, Revision revision, Revision pegRevision, RecursionMode mode, Collection changelists) {
        this.owner = owner;
        this.callback = callback;
        this.path = path;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.mode = mode;
        this.changelists = changelists;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The owner gets the callback type, the callback, the client and the handler, and what it
        // returns is cast back to InfoCallback. That returned object, not the raw callback, is
        // what the client calls with each entry.
        client.info(path, revision, pegRevision, RecursionMapper.toDepth(mode), false, true, false, changelists, (InfoCallback) TalvaTraClient.access$100(owner, InfoCallback.class, callback, client, handler));
        return null;
    }
}
