/*
 * Keeps the arguments of one export of a repository target and, when run, hands them to the
 * doExport variant that also takes the keyword flag, returning its result.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Exports a repository item to a local directory, optionally leaving keywords unexpanded; returns the revision exported. */
final class ExportWithKeywordsAction implements ClientAction {
    private final RepositoryTarget source;
    private final File destination;
    private final Revision revision;
    private final Revision pegRevision;
    private final boolean force;
    private final boolean ignoreExternals;
    private final boolean ignoreKeywords;
    private final RecursionMode mode;
    private final String nativeEol;

    /**
     * Arguments are stored as given, without checks.
     */
    ExportWithKeywordsAction(TalvaTraClient owner, RepositoryTarget source, File destination, Revision revision, Revision pegRevision,
                             boolean force, boolean ignoreExternals, boolean ignoreKeywords, RecursionMode mode, String nativeEol) {
        this.source = source;
        this.destination = destination;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.force = force;
        this.ignoreExternals = ignoreExternals;
        this.ignoreKeywords = ignoreKeywords;
        this.mode = mode;
        this.nativeEol = nativeEol;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The target is resolved to its URL by TalvaTraClient.urlOf, the destination turned into a
        // path and the mode into a depth; in this overload ignoreKeywords sits between
        // ignoreExternals and the depth, and the revision the client returns is boxed as the
        // result.
        return client.doExport(TalvaTraClient.urlOf(source), PathUtil.toPath(destination), revision, pegRevision, force,
                ignoreExternals, ignoreKeywords, RecursionMapper.toDepth(mode), nativeEol);
    }
}
