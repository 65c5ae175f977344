/*
 * Carries the arguments of one two-source merge and hands them to a Subversion client when run.
 * The constructor only stores its values. run first installs the resolver, if there is one, then
 * calls merge with the stored values and returns null, so callers get no result object.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ConflictResolverCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Merges the difference between two sources into a working copy, with an optional conflict resolver. */
final class SwitchAction implements ClientAction {
    private final TalvaTraClient owner;
    private final ConflictResolverCallback resolver;
    private final String first;
    private final Revision firstRevision;
    private final String second;
    private final Revision secondRevision;
    private final String localPath;
    private final boolean force;
    private final Depth depth;
    private final boolean ignoreMergeinfo;
    private final boolean ignoreAncestry;
    private final boolean recordOnly;
    private final boolean dryRun;

    SwitchAction(TalvaTraClient owner, ConflictResolverCallback resolver, String first, Revision firstRevision, String second, Revision secondRevision, String localPath, boolean force, Depth depth, boolean ignoreMergeinfo, boolean ignoreAncestry, boolean recordOnly, boolean dryRun) {
        this.owner = owner;
        this.resolver = resolver;
        this.first = first;
        this.firstRevision = firstRevision;
        this.second = second;
        this.secondRevision = secondRevision;
        this.localPath = localPath;
        this.force = force;
        this.depth = depth;
        this.ignoreMergeinfo = ignoreMergeinfo;
        this.ignoreAncestry = ignoreAncestry;
        this.recordOnly = recordOnly;
        this.dryRun = dryRun;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Only a non-null resolver is installed; with null no call is made, so the client's
        // current resolver setting is left as it was.
        if (resolver != null) {
            client.setConflictResolver(resolver);
        }
        // The arguments are positional: dryRun comes before a fixed false and recordOnly comes
        // last. Reordering these booleans here would change which option each flag sets, and the
        // compiler would not catch it.
        client.merge(first, firstRevision, second, secondRevision, localPath, force, depth, ignoreMergeinfo, ignoreAncestry, dryRun, false, recordOnly);
        return null;
    }
}
