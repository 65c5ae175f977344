/*
 * Asks the javahl client to lock a set of repository paths, without a lock comment. When force is
 * set, locks that others hold are taken over. The action returns no result.
 */
package talvatra;

import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Locks items in the repository without a lock comment. */
final class LockPathsAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Set paths;
    private final boolean force;

    LockPathsAction(TalvaTraClient owner, Set paths, boolean force) {
        this.owner = owner;
        this.paths = paths;
        this.force = force;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The null second argument is the lock comment. Failures come back as the
        // SubversionException that run declares.
        client.lock(paths, null, force);
        return null;
    }
}
