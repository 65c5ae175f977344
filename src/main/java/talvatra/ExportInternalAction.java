/*
 * Holds the arguments of one export of a source to a local directory and, when run, passes them to
 * the client's doExport, whose result it returns.
 */
package talvatra;

import java.io.File;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Exports a clean copy of a source to a directory; returns the exported revision. */
final class ExportInternalAction implements ClientAction {
    private final TalvaTraClient owner;
    private final String source;
    private final File destination;
    private final Revision revision;
    private final Revision pegRevision;
    private final boolean force;
    private final boolean ignoreExternals;
    private final RecursionMode mode;
    private final String nativeEol;

    /**
     * All arguments are kept as given; none is checked here.
     */
    ExportInternalAction(TalvaTraClient owner, String source, File destination, Revision revision, Revision pegRevision, boolean force, boolean ignoreExternals, RecursionMode mode, String nativeEol) {
        this.owner = owner;
        this.source = source;
        this.destination = destination;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.force = force;
        this.ignoreExternals = ignoreExternals;
        this.mode = mode;
        this.nativeEol = nativeEol;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The destination is turned into a path and the recursion mode into a client depth before
        // the call; the other arguments go through unchanged, and the long revision the client
        // returns comes back boxed as the Object result.
        return client.doExport(source, PathUtil.toPath(destination), revision, pegRevision, force, ignoreExternals, RecursionMapper.toDepth(mode), nativeEol);
    }
}
