/*
 * Runs one JavaHL getChangelists call for a path as a client action. The recursion mode is turned
 * into a Subversion depth, and each result goes to a callback that the owning client derives from
 * the given collector.
 */
package talvatra;

import java.util.Collection;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ChangelistCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the change list of each working-copy item that is in one. */
final class ListStatusEntriesAction implements ClientAction {
    private final TalvaTraClient owner;
    private final String path;
    private final Collection changelists;
    private final RecursionMode mode;
    private final ChangelistCallback collector;

    ListStatusEntriesAction(TalvaTraClient owner, String path, Collection changelists, RecursionMode mode, ChangelistCallback collector) {
        this.owner = owner;
        this.path = path;
        this.changelists = changelists;
        this.mode = mode;
        this.collector = collector;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The client receives the callback the owner builds from collector, client and handler,
        // not the collector itself. Null is returned because the results reach only that callback.
        client.getChangelists(path, changelists, RecursionMapper.toDepth(mode), (ChangelistCallback) TalvaTraClient.access$100(owner, ChangelistCallback.class, collector, client, handler));
        return null;
    }
}
