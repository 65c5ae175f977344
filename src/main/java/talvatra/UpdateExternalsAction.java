/*
 * Updates a single working-copy item to HEAD through the Subversion client. It passes on the
 * recursion mode, whether the new depth sticks, whether externals are skipped and whether
 * unversioned items may stand in the way. The client's update result, one revision per path, is
 * returned unchanged.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Updates one working-copy item to HEAD; returns the revisions it was brought to. */
final class UpdateExternalsAction implements ClientAction {
    private final TalvaTraClient owner;
    private final File file;
    private final RecursionMode mode;
    /**
     * When true, the working copy keeps the depth of this update as its new depth.
     */
    private final boolean depthIsSticky;
    private final boolean ignoreExternals;
    /**
     * When true, an unversioned item in the way of an incoming one does not stop the update.
     */
    private final boolean allowUnversionedObstructions;

    UpdateExternalsAction(TalvaTraClient owner, File file, RecursionMode mode, boolean depthIsSticky, boolean ignoreExternals, boolean allowUnversionedObstructions) {
        this.owner = owner;
        this.file = file;
        this.mode = mode;
        this.depthIsSticky = depthIsSticky;
        this.ignoreExternals = ignoreExternals;
        this.allowUnversionedObstructions = allowUnversionedObstructions;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The one file is wrapped in a one-element path set, so the returned revision array has
        // exactly one entry. The fifth argument, makeParents, is false, so missing parent
        // directories are not created.
        return client.update(Collections.singleton(PathUtil.toPath(file)), Revision.HEAD, RecursionMapper.toDepth(mode), depthIsSticky, false, ignoreExternals, allowUnversionedObstructions);
    }
}
