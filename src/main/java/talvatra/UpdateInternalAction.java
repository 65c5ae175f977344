/*
 * Holds the arguments of one merge into a working copy and runs it on the client the caller hands
 * over. The constructor only stores them, and run applies them in a single merge call, first
 * installing the optional conflict resolver so that conflicts found during that merge go to it.
 */
package talvatra;

import java.util.List;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ConflictResolverCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Merges revision ranges of a source into a working copy, with an optional conflict resolver. */
final class UpdateInternalAction implements ClientAction {
    private final TalvaTraClient owner;
    private final ConflictResolverCallback resolver;
    private final boolean ignoreMergeinfo;
    private final String source;
    private final Revision pegRevision;
    /**
     * The revision ranges of source to merge, passed to the client as given, with no checks.
     */
    private final List ranges;
    private final String localPath;
    private final boolean force;
    private final Depth depth;
    private final boolean ignoreAncestry;
    private final boolean recordOnly;
    private final boolean dryRun;

    UpdateInternalAction(TalvaTraClient owner, ConflictResolverCallback resolver, boolean ignoreMergeinfo, String source, Revision pegRevision, List ranges, String localPath, boolean force, Depth depth, boolean ignoreAncestry, boolean recordOnly, boolean dryRun) {
        this.owner = owner;
        this.resolver = resolver;
        this.ignoreMergeinfo = ignoreMergeinfo;
        this.source = source;
        this.pegRevision = pegRevision;
        this.ranges = ranges;
        this.localPath = localPath;
        this.force = force;
        this.depth = depth;
        this.ignoreAncestry = ignoreAncestry;
        this.recordOnly = recordOnly;
        this.dryRun = dryRun;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Without a resolver, the client keeps whatever resolver it already had.
        if (resolver != null) {
            client.setConflictResolver(resolver);
        }
        // Arguments go by position: ignoreMergeinfo comes after depth, and a fixed false sits
        // between dryRun and recordOnly, so swapping two booleans changes the merge without any
        // error.
        client.merge(source, pegRevision, ranges, localPath, force, depth, ignoreMergeinfo, ignoreAncestry, dryRun, false, recordOnly);
        return null;
    }
}
