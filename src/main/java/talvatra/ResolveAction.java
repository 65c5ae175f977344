/*
 * Wraps one JavaHL mkdir call as a client action: the constructor stores the paths, the parents
 * flag, the revision properties and both callbacks, and run hands them unchanged to the given
 * client and returns null.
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

/** Creates directories, in the working copy or (for URLs) in the repository in one commit. */
final class ResolveAction implements ClientAction {
    private final TalvaTraClient owner;
    private final CommitCallback commitCallback;
    private final Set paths;
    private final boolean makeParents;
    private final Map revprops;
    private final CommitMessageCallback messageCallback;

    ResolveAction(TalvaTraClient owner, CommitCallback commitCallback, Set paths, boolean makeParents, Map revprops, CommitMessageCallback messageCallback) {
        this.owner = owner;
        this.commitCallback = commitCallback;
        this.paths = paths;
        this.makeParents = makeParents;
        this.revprops = revprops;
        this.messageCallback = messageCallback;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // One mkdir call takes the whole set, so URL paths are created in a single commit;
        // makeParents lets missing intermediate directories be created too, and the message
        // callback supplies the commit message.
        client.mkdir(paths, makeParents, revprops, messageCallback, commitCallback);
        return null;
    }
}
