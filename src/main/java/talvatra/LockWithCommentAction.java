/*
 * Asks the javahl client to lock a set of repository paths, attaching the stored comment to each
 * new lock. When force is set, locks held by others are stolen. The action returns null.
 */
package talvatra;

import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Locks items in the repository with a lock comment. */
final class LockWithCommentAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Set paths;
    private final String comment;
    private final boolean force;

    LockWithCommentAction(TalvaTraClient owner, Set paths, String comment, boolean force) {
        this.owner = owner;
        this.paths = paths;
        this.comment = comment;
        this.force = force;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The comment is passed on exactly as it was given to the constructor. Any failure of the
        // client surfaces as the declared SubversionException.
        client.lock(paths, comment, force);
        return null;
    }
}
