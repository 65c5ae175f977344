/*
 * Holds the arguments of a working-copy update and, when run, passes them to the client's update
 * call, returning the revisions that call reports.
 */
package talvatra;

import java.util.Set;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Updates working-copy items to a revision; returns the revision each was brought to. */
final class RevisionsAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Set paths;
    private final Revision revision;
    private final Depth depth;
    /**
     * When true, the client records the given depth in the working copy, so later updates keep it.
     */
    private final boolean depthIsSticky;
    private final boolean makeParents;
    private final boolean ignoreExternals;
    private final boolean allowUnversionedObstructions;

    /**
     * The booleans follow the parameter order of ISVNClient.update, and swapping two of them would
     * change the update without any compile error.
     */
    RevisionsAction(TalvaTraClient owner, Set paths, Revision revision, Depth depth, boolean depthIsSticky, boolean makeParents, boolean ignoreExternals, boolean allowUnversionedObstructions) {
        this.owner = owner;
        this.paths = paths;
        this.revision = revision;
        this.depth = depth;
        this.depthIsSticky = depthIsSticky;
        this.makeParents = makeParents;
        this.ignoreExternals = ignoreExternals;
        this.allowUnversionedObstructions = allowUnversionedObstructions;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // ISVNClient.update returns a long array of revisions, which run hands back as a plain
        // Object.
        return client.update(paths, revision, depth, depthIsSticky, makeParents, ignoreExternals, allowUnversionedObstructions);
    }
}
