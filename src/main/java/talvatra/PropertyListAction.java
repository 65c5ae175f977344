/*
 * Lists an item's properties, and its children's to the depth given by the recursion mode, by
 * calling Subversion's properties method with a proplist callback. It is run as a ClientAction,
 * and its result is always null.
 */
package talvatra;

import java.util.Collection;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reports the properties of an item, and of its children to the given depth, to the callback. */
final class PropertyListAction implements ClientAction {
    private final TalvaTraClient owner;
    private final ProplistCallback callback;
    private final String path;
    private final Revision revision;
    private final Revision pegRevision;
    private final RecursionMode mode;
    private final Collection changelists;

    PropertyListAction(TalvaTraClient owner, ProplistCallback callback, String path, Revision revision, Revision pegRevision, RecursionMode mode, Collection changelists) {
        this.owner = owner;
        this.callback = callback;
        this.path = path;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.mode = mode;
        this.changelists = changelists;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The callback given to Subversion is the one returned by TalvaTraClient.access$100 for
        // the caller's callback, client and handler, not the caller's callback itself; the
        // changelists restrict which items are listed.
        client.properties(path, revision, pegRevision, RecursionMapper.toDepth(mode), changelists, (ProplistCallback) TalvaTraClient.access$100(owner, ProplistCallback.class, callback, client, handler));
        return null;
    }
}
