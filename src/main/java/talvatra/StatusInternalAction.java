/*
 * Holds the arguments of one working-copy status request and runs it against the client it is
 * given. run turns the recursion mode into a Subversion depth and hands the client a callback
 * returned by the owner, built from the caller's callback, the client and the notification
 * handler.
 */
package talvatra;

import java.util.Collection;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the status of a working-copy item and, as deep as asked, of the items below it. */
final class StatusInternalAction implements ClientAction {
    private final TalvaTraClient owner;
    private final StatusCallback callback;
    private final String path;
    private final RecursionMode mode;
    private final boolean onServer;
    private final boolean getAll;
    private final boolean noIgnore;
    private final boolean ignoreExternals;
    private final Collection changelists;

    StatusInternalAction(TalvaTraClient owner, StatusCallback callback, String path, RecursionMode mode, boolean onServer, boolean getAll, boolean noIgnore, boolean ignoreExternals, Collection changelists) {
        this.owner = owner;
        this.callback = callback;
        this.path = path;
        this.mode = mode;
        this.onServer = onServer;
        this.getAll = getAll;
        this.noIgnore = noIgnore;
        this.ignoreExternals = ignoreExternals;
        this.changelists = changelists;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Results reach the caller's callback only through the callback the owner returns, which
        // is cast back to StatusCallback.
        client.status(path, RecursionMapper.toDepth(mode), onServer, getAll, noIgnore, ignoreExternals, changelists, (StatusCallback) TalvaTraClient.access$100(owner, StatusCallback.class, callback, client, handler));
        // There is no result value; everything is delivered through the callback.
        return null;
    }
}
