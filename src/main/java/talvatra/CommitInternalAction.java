/*
 * Wraps a single call to the JavaHL client's remove as a client action. The constructor captures
 * every argument. run passes them unchanged to ISVNClient.remove, with the message callback that
 * supplies the log message and the commit callback that hears of the resulting commit.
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

/** Removes items from version control (and, for URLs, from the repository in one commit). */
final class CommitInternalAction implements ClientAction {
    private final TalvaTraClient owner;
    private final CommitCallback commitCallback;
    private final Set paths;
    private final boolean force;
    private final boolean keepLocal;
    private final Map revprops;
    private final CommitMessageCallback messageCallback;

    CommitInternalAction(TalvaTraClient owner, CommitCallback commitCallback, Set paths, boolean force, boolean keepLocal, Map revprops, CommitMessageCallback messageCallback) {
        this.owner = owner;
        this.commitCallback = commitCallback;
        this.paths = paths;
        this.force = force;
        this.keepLocal = keepLocal;
        this.revprops = revprops;
        this.messageCallback = messageCallback;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The arguments follow remove's parameter order: the paths, force, keepLocal, the revision
        // properties, then the two callbacks. A SubversionException from the client propagates to
        // the caller of run.
        client.remove(paths, force, keepLocal, revprops, messageCallback, commitCallback);
        // The removal yields no value, so the action's result is always null.
        return null;
    }
}
