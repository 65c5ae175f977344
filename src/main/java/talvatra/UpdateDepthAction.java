/*
 * Removes the given working-copy items from change lists through the Subversion client. The
 * recursion mode decides how far below each path the removal reaches, and the list of change list
 * names narrows which items are taken out.
 */
package talvatra;

import java.util.List;
import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Removes working-copy items from their change lists. */
final class UpdateDepthAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Set paths;
    private final RecursionMode mode;
    private final List changelists;

    UpdateDepthAction(TalvaTraClient owner, Set paths, RecursionMode mode, List changelists) {
        this.owner = owner;
        this.paths = paths;
        this.mode = mode;
        this.changelists = changelists;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // RecursionMapper.toDepth turns the mode into a Subversion depth, and the changelists
        // argument limits the removal to items that are in one of those lists.
        client.removeFromChangelists(paths, RecursionMapper.toDepth(mode), changelists);
        // The command produces no value.
        return null;
    }
}
