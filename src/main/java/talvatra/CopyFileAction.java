/*
 * Wraps one relocate call as a client action. The constructor stores the two URL prefixes, the
 * working-copy path and the externals flag, and run passes them to ISVNClient.relocate.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Rewrites the repository URLs of a working copy from one URL prefix to another (relocate). */
final class CopyFileAction implements ClientAction {
    private final TalvaTraClient owner;
    private final String from;
    private final String to;
    private final String path;
    private final boolean ignoreExternals;

    CopyFileAction(TalvaTraClient owner, String from, String to, String path, boolean ignoreExternals) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.path = path;
        this.ignoreExternals = ignoreExternals;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Under path, URLs that start with from are rewritten to start with to. A
        // SubversionException from the client reaches the caller, and the result is always null.
        client.relocate(from, to, path, ignoreExternals);
        return null;
    }
}
