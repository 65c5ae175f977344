/*
 * Holds the arguments of one diff-summary request and passes them to ISVNClient.diffSummarize in a
 * single call when run. The constructor only stores values. The client and the notification
 * handler are supplied only at run time, together with the owning TalvaTraClient that handles the
 * callback.
 */
package talvatra;

import java.util.Collection;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports which items differ between two sources, without their differences. */
final class DiffSummaryAction implements ClientAction {
    private final TalvaTraClient owner;
    private final DiffSummaryCallback callback;
    private final String first;
    private final Revision firstRevision;
    private final String second;
    private final Revision secondRevision;
    private final Depth depth;
    private final Collection changelists;
    private final boolean ignoreAncestry;

    /**
     * Stores every argument unchanged and checks none of them, so a null reaches diffSummarize as
     * given.
     */
    DiffSummaryAction(TalvaTraClient owner, DiffSummaryCallback callback, String first, Revision firstRevision, String second, Revision secondRevision, Depth depth, Collection changelists, boolean ignoreAncestry) {
        this.owner = owner;
        this.callback = callback;
        this.first = first;
        this.firstRevision = firstRevision;
        this.second = second;
        this.secondRevision = secondRevision;
        this.depth = depth;
        this.changelists = changelists;
        this.ignoreAncestry = ignoreAncestry;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The callback is not handed over as is: it goes through TalvaTraClient.access$100 with
        // the owner, the client and the handler, and the result is cast back to
        // DiffSummaryCallback before diffSummarize receives it.
        client.diffSummarize(first, firstRevision, second, secondRevision, depth, changelists, ignoreAncestry, (DiffSummaryCallback) TalvaTraClient.access$100(owner, DiffSummaryCallback.class, callback, client, handler));
        // The summary reaches the caller only through the callback, so run returns no value of its
        // own.
        return null;
    }
}
