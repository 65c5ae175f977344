/*
 * Holds the arguments of one move and, when run, passes them all to the client's move call, with
 * mixed-revision working copies always allowed; run returns null.
 */
package talvatra;

import java.util.Map;
import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Moves items to a destination, allowing a working copy of mixed revisions. */
final class MoveItemsAction implements ClientAction {
    private final TalvaTraClient owner;
    private final CommitCallback commitCallback;
    private final Set sources;
    private final String destination;
    private final boolean force;
    private final boolean moveAsChild;
    private final boolean makeParents;
    private final boolean metadataOnly;
    private final Map revprops;
    private final CommitMessageCallback messageCallback;

    /**
     * Stores each argument as given, with no checks or copies, so later changes to the sources set
     * or revprops map show up when run is called.
     */
    MoveItemsAction(TalvaTraClient owner, CommitCallback commitCallback, Set sources, String destination, boolean force, boolean moveAsChild, boolean makeParents, boolean metadataOnly, Map revprops, CommitMessageCallback messageCallback) {
        this.owner = owner;
        this.commitCallback = commitCallback;
        this.sources = sources;
        this.destination = destination;
        this.force = force;
        this.moveAsChild = moveAsChild;
        this.makeParents = makeParents;
        this.metadataOnly = metadataOnly;
        this.revprops = revprops;
        this.messageCallback = messageCallback;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The seventh argument, fixed at true, lets the move go ahead when items of the working
        // copy sit at different revisions; the two callbacks are handed on for a move that
        // commits.
        client.move(sources, destination, force, moveAsChild, makeParents, metadataOnly, true, revprops, messageCallback, commitCallback);
        // A move yields nothing to hand back, so null is the result.
        return null;
    }
}
