/*
 * Updates the given working-copy files to the head revision at the chosen depth and makes that
 * depth sticky, so the working copy keeps it for later updates.
 */
package talvatra;

import java.util.Collection;
import java.util.List;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Sets the working-copy depth of files to the given depth. */
final class SetDepthAction implements ClientAction {
    private final TalvaTraClient owner;
    private final List files;
    private final Depth depth;
    private final Collection changelists;

    SetDepthAction(TalvaTraClient owner, List files, Depth depth, Collection changelists) {
        this.owner = owner;
        this.files = files;
        this.depth = depth;
        this.changelists = changelists;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The true fourth argument makes the depth sticky, which is what changes the recorded
        // depth. Externals are still processed, unversioned obstructions are not allowed, and
        // parents are not made.
        client.update(TalvaTraClient.toFiles(files), Revision.HEAD, depth, true, false, false, false);
        return null;
    }
}
