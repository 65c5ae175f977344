/*
 * Wraps one copy as a client action. The constructor stores every argument, and run hands them to
 * a single ISVNClient.copy call, with the stored message and commit callbacks.
 */
package talvatra;

import java.util.List;
import java.util.Map;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Copies sources to a destination, optionally pinning the externals they define. */
final class CopySourcesAction implements ClientAction {
    private final TalvaTraClient owner;
    private final CommitCallback commitCallback;
    private final List sources;
    private final String destination;
    private final boolean copyAsChild;
    private final boolean makeParents;
    private final boolean ignoreExternals;
    private final boolean pinExternals;
    private final Map externals;
    private final Map revprops;
    private final CommitMessageCallback messageCallback;

    CopySourcesAction(TalvaTraClient owner, CommitCallback commitCallback, List sources, String destination, boolean copyAsChild, boolean makeParents, boolean ignoreExternals, boolean pinExternals, Map externals, Map revprops, CommitMessageCallback messageCallback) {
        this.owner = owner;
        this.commitCallback = commitCallback;
        this.sources = sources;
        this.destination = destination;
        this.copyAsChild = copyAsChild;
        this.makeParents = makeParents;
        this.ignoreExternals = ignoreExternals;
        this.pinExternals = pinExternals;
        this.externals = externals;
        this.revprops = revprops;
        this.messageCallback = messageCallback;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // The literal false fills the metadata-only position of ISVNClient.copy, so contents are
        // copied along with history. copyAsChild and makeParents govern where the sources land and
        // whether missing parents are created. externals names what to pin when pinExternals is
        // set. A SubversionException reaches the caller, and the result is always null.
        client.copy(sources, destination, copyAsChild, makeParents, ignoreExternals, false, pinExternals, externals, revprops, messageCallback, commitCallback);
        return null;
    }
}
