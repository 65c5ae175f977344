/*
 * Runs one JavaHL commit from arguments stored when the action is built, as a client action. The
 * constructor only keeps its arguments. run turns the files into path strings and commits them at
 * the depth the recursion mode maps to. Through its callbacks the client then fills both holders,
 * and the log message comes from the given message callback.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Commits working-copy items; the commit's info goes into one holder and the committed items
 * (the JavaHL CommitItems offered for the log message) into the other.
 */
final class CommitAndSyncAction implements ClientAction {
    private final TalvaTraClient owner;
    private final ValueHolder commitInfoHolder;
    private final Set files;
    private final RecursionMode mode;
    private final boolean noUnlock;
    private final boolean keepChangelist;
    private final Collection changelists;
    private final Map revprops;
    private final ValueHolder committedHolder;
    private final CommitMessageCallback messageCallback;

    CommitAndSyncAction(TalvaTraClient owner, ValueHolder commitInfoHolder, Set files, RecursionMode mode, boolean noUnlock, boolean keepChangelist,
                        Collection changelists, Map revprops, ValueHolder committedHolder, CommitMessageCallback messageCallback) {
        this.owner = owner;
        this.commitInfoHolder = commitInfoHolder;
        this.files = files;
        this.mode = mode;
        this.noUnlock = noUnlock;
        this.keepChangelist = keepChangelist;
        this.changelists = changelists;
        this.revprops = revprops;
        this.committedHolder = committedHolder;
        this.messageCallback = messageCallback;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        final Set paths = new HashSet();
        for (Object file : files) {
            // java.io.File entries become paths through PathUtil, and any other object becomes its
            // string form; the HashSet keeps one copy of files that turn into the same path.
            paths.add(file instanceof java.io.File ? PathUtil.toPath((java.io.File) file) : String.valueOf(file));
        }
        // The items go into the holder before the log message is asked for, so the holder is set
        // even when the message callback throws.
        CommitMessageCallback message = items -> {
            committedHolder.setValue(new HashSet(items));
            return messageCallback.getLogMessage(items);
        };
        CommitCallback commit = commitInfoHolder::setValue;
        client.commit(paths, RecursionMapper.toDepth(mode), noUnlock, keepChangelist, changelists, revprops, message, commit);
        // Nothing is returned, so callers read the outcome from the two holders.
        return null;
    }
}
