/*
 * Runs a Subversion cleanup of one working-copy file as a client action, turning the file into the
 * path form the client takes. The call has no result, so the action returns null.
 */
package talvatra;

import java.io.File;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Cleans up a working copy: finishes interrupted work and releases its locks. */
final class CleanupAction implements ClientAction {
    private final TalvaTraClient owner;
    private final File file;

    CleanupAction(TalvaTraClient owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        client.cleanup(PathUtil.toPath(file));
        return null;
    }
}
