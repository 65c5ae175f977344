/*
 * Performs a Subversion checkout through the javahl client, using the options captured at
 * construction.
 */
package talvatra;

import java.io.File;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks a URL out into a directory; returns the revision checked out. */
final class RevisionOfAction implements ClientAction {
    private final TalvaTraClient owner;
    private final RepositoryTarget source;
    private final File destination;
    private final Revision revision;
    private final Revision pegRevision;
    private final RecursionMode mode;
    private final boolean ignoreExternals;
    private final boolean allowUnversionedObstructions;

    RevisionOfAction(TalvaTraClient owner, RepositoryTarget source, File destination, Revision revision, Revision pegRevision, RecursionMode mode, boolean ignoreExternals, boolean allowUnversionedObstructions) {
        this.owner = owner;
        this.source = source;
        this.destination = destination;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.mode = mode;
        this.ignoreExternals = ignoreExternals;
        this.allowUnversionedObstructions = allowUnversionedObstructions;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The source becomes a URL, the destination a path and the recursion mode a javahl depth.
        // The remaining arguments go through unchanged, and the client's checkout result is
        // returned boxed as the action's result.
        return client.checkout(TalvaTraClient.urlOf(source), PathUtil.toPath(destination), revision, pegRevision, RecursionMapper.toDepth(mode), ignoreExternals, allowUnversionedObstructions);
    }
}
