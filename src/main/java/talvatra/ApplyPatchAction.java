/*
 * Holds the arguments of one patch command and, when run with a client, passes them unchanged to
 * the client's patch call. The method always returns null, so callers learn which files were
 * patched only through the callback.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.PatchCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Applies a patch file to a working copy, reporting each patched file to the callback. */
final class ApplyPatchAction implements ClientAction {
    private final TalvaTraClient owner;
    private final PatchCallback callback;
    private final String patchPath;
    private final String targetPath;
    private final boolean dryRun;
    /**
     * This is passed on as the strip count of the patch call, the number of leading path
     * components removed from each path named in the patch.
     */
    private final int stripCount;
    private final boolean reverse;
    private final boolean ignoreWhitespace;
    private final boolean removeTempFiles;

    ApplyPatchAction(TalvaTraClient owner, PatchCallback callback, String patchPath, String targetPath, boolean dryRun, int stripCount, boolean reverse, boolean ignoreWhitespace, boolean removeTempFiles) {
        this.owner = owner;
        this.callback = callback;
        this.patchPath = patchPath;
        this.targetPath = targetPath;
        this.dryRun = dryRun;
        this.stripCount = stripCount;
        this.reverse = reverse;
        this.ignoreWhitespace = ignoreWhitespace;
        this.removeTempFiles = removeTempFiles;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The callback goes through the owner's helper together with the client and the
        // notification handler. The object that helper returns, cast to PatchCallback, is what the
        // client reports to.
        client.patch(patchPath, targetPath, dryRun, stripCount, reverse, ignoreWhitespace, removeTempFiles, (PatchCallback) TalvaTraClient.access$100(owner, PatchCallback.class, callback, client, handler));
        return null;
    }
}
