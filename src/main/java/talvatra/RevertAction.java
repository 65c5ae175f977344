/*
 * Reverts one working-copy item as a client action: run turns the stored file into a path and asks
 * the client to revert it, returning null.
 */
package talvatra;

import java.io.File;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reverts the local changes of one working-copy item. */
final class RevertAction implements ClientAction {
    private final TalvaTraClient owner;
    private final File file;

    RevertAction(TalvaTraClient owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Depth.empty limits the revert to the item itself, so the children of a directory keep
        // their changes; the null changelist argument applies no changelist filter.
        client.revert(PathUtil.toPath(file), Depth.empty, null);
        return null;
    }
}
