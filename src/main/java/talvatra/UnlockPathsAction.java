package talvatra;

import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Releases the repository locks of items; with force, locks held by others are broken too. */
final class UnlockPathsAction implements ClientAction {
    private final Set paths;
    private final boolean force;

    UnlockPathsAction(Set paths, boolean force) {
        this.paths = paths;
        this.force = force;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The whole set goes to the client in one call, and force decides whether locks held by
        // others are broken as well.
        client.unlock(paths, force);
        return null;
    }
}
