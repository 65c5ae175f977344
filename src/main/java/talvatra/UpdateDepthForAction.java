/*
 * Puts working-copy items into one named change list through the Subversion client. The recursion
 * mode sets how far below each path items are taken, and the list of change list names lets only
 * items already in one of those lists be moved.
 */
package talvatra;

import java.util.List;
import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Adds working-copy items to a change list. */
final class UpdateDepthForAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Set paths;
    private final String changelist;
    private final RecursionMode mode;
    private final List changelists;

    UpdateDepthForAction(TalvaTraClient owner, Set paths, String changelist, RecursionMode mode, List changelists) {
        this.owner = owner;
        this.paths = paths;
        this.changelist = changelist;
        this.mode = mode;
        this.changelists = changelists;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // changelist is the target list, and changelists is the filter on the items' current
        // lists; the two arguments must not be swapped.
        client.addToChangelist(paths, changelist, RecursionMapper.toDepth(mode), changelists);
        // Nothing is returned, because the command only changes the working copy.
        return null;
    }
}
