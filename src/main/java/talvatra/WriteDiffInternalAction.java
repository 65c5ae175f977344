/*
 * Holds every argument of one JavaHL diff call and passes them to the client unchanged, except the
 * recursion mode, which RecursionMapper turns into a Subversion depth. The diff text is written to
 * the given stream, and run returns no value.
 */
package talvatra;

import java.io.OutputStream;
import java.util.List;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes the differences between two sources as a unified diff to a stream. */
final class WriteDiffInternalAction implements ClientAction {
    private final TalvaTraClient owner;
    private final String first;
    private final Revision firstRevision;
    private final String second;
    private final Revision secondRevision;
    /**
     * In the JavaHL diff call, paths in the diff headers are written relative to this directory.
     */
    private final String relativeTo;
    /**
     * Here the stream is only written to by the client, never closed, so whoever created it must
     * close it.
     */
    private final OutputStream stream;
    private final RecursionMode mode;
    /**
     * Passed as the changelist filter of the diff, so only items in these changelists are
     * compared.
     */
    private final List changelists;
    private final boolean ignoreAncestry;
    private final boolean noDiffDeleted;
    private final boolean force;
    private final boolean copiesAsAdds;
    private final boolean ignoreProps;
    private final boolean propsOnly;
    private final DiffOptions options;

    WriteDiffInternalAction(TalvaTraClient owner, String first, Revision firstRevision, String second, Revision secondRevision, String relativeTo, OutputStream stream, RecursionMode mode, List changelists, boolean ignoreAncestry, boolean noDiffDeleted, boolean force, boolean copiesAsAdds, boolean ignoreProps, boolean propsOnly, DiffOptions options) {
        this.owner = owner;
        this.first = first;
        this.firstRevision = firstRevision;
        this.second = second;
        this.secondRevision = secondRevision;
        this.relativeTo = relativeTo;
        this.stream = stream;
        this.mode = mode;
        this.changelists = changelists;
        this.ignoreAncestry = ignoreAncestry;
        this.noDiffDeleted = noDiffDeleted;
        this.force = force;
        this.copiesAsAdds = copiesAsAdds;
        this.ignoreProps = ignoreProps;
        this.propsOnly = propsOnly;
        this.options = options;
    }

    /**
     * Any SubversionException from the client reaches the caller as it is, and the handler is not
     * used by this call.
     */
    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The argument order must match the client's diff signature exactly, because neighbouring
        // boolean flags would swap silently if they were reordered.
        client.diff(first, firstRevision, second, secondRevision, relativeTo, stream, RecursionMapper.toDepth(mode), changelists, ignoreAncestry, noDiffDeleted, force, copiesAsAdds, ignoreProps, propsOnly, options);
        return null;
    }
}
