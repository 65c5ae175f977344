/*
 * Carries one property read for a Subversion client: the constructor keeps the item path, the
 * property name, and the operative and peg revisions, and run hands them to the client's
 * propertyGet.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads one property of an item at a revision; returns its value or null. */
final class GetPropertyAction implements ClientAction {
    private final TalvaTraClient owner;
    private final String path;
    private final String name;
    private final Revision revision;
    private final Revision pegRevision;

    GetPropertyAction(TalvaTraClient owner, String path, String name, Revision revision, Revision pegRevision) {
        this.owner = owner;
        this.path = path;
        this.name = name;
        this.revision = revision;
        this.pegRevision = pegRevision;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The notification handler plays no part here; a SubversionException from the client
        // passes to the caller.
        return client.propertyGet(path, name, revision, pegRevision);
    }
}
