/*
 * Holds the parameters of one switch and runs it against a JavaHL client when run is called. Each
 * field is converted to the form the client expects.
 */
package talvatra;

import java.io.File;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Switches a working copy to another URL; returns the revision it was switched to. */
final class MergeFromFileAction implements ClientAction {
    private final TalvaTraClient owner;
    private final File file;
    private final RepositoryTarget source;
    private final Revision revision;
    private final Revision pegRevision;
    private final RecursionMode mode;
    private final boolean depthIsSticky;
    private final boolean ignoreExternals;
    private final boolean allowUnversionedObstructions;
    private final boolean ignoreAncestry;

    MergeFromFileAction(TalvaTraClient owner, File file, RepositoryTarget source, Revision revision, Revision pegRevision, RecursionMode mode, boolean depthIsSticky, boolean ignoreExternals, boolean allowUnversionedObstructions, boolean ignoreAncestry) {
        this.owner = owner;
        this.file = file;
        this.source = source;
        this.revision = revision;
        this.pegRevision = pegRevision;
        this.mode = mode;
        this.depthIsSticky = depthIsSticky;
        this.ignoreExternals = ignoreExternals;
        this.allowUnversionedObstructions = allowUnversionedObstructions;
        this.ignoreAncestry = ignoreAncestry;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The file becomes a path string, the source becomes a URL, and the recursion mode becomes
        // a JavaHL depth. The revision is passed before the peg revision. The long that doSwitch
        // returns is boxed into the Object result, and a SubversionException reaches the caller
        // unchanged.
        return client.doSwitch(PathUtil.toPath(file), TalvaTraClient.urlOf(source), revision, pegRevision, RecursionMapper.toDepth(mode), depthIsSticky, ignoreExternals, allowUnversionedObstructions, ignoreAncestry);
    }
}
