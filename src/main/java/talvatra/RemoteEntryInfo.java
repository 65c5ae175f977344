package talvatra;

import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a remote status query reported for one path of a working copy: how the path changed in
 * the repository, notes on what changed (such as "text" or "props"), its URL and its node kind.
 */
public final class RemoteEntryInfo {
    private final RepoPath path;
    private final ChangeAction action;
    /**
     * Never null: empty when there is nothing to note, otherwise words such as "text" or "props".
     */
    private final String notes;
    @Nullable
    private final SvnUrl url;
    private final NodeKind nodeKind;

    /**
     * Every value but url must be non-null; notes may be empty.
     */
    public RemoteEntryInfo(@NotNull RepoPath path, @NotNull ChangeAction action, @NotNull String notes, @Nullable SvnUrl url,
                           @NotNull NodeKind nodeKind) {
        this.path = path;
        this.action = action;
        this.notes = notes;
        this.url = url;
        this.nodeKind = nodeKind;
    }

    /** The path, relative to the working copy root. */
    @NotNull
    public RepoPath getPath() {
        return path;
    }

    @NotNull
    public ChangeAction getAction() {
        return action;
    }

    @NotNull
    public String getNotes() {
        return notes;
    }

    /** The URL of the path in the repository, or null when it was deleted there. */
    @Nullable
    public SvnUrl getUrl() {
        return url;
    }

    @NotNull
    public NodeKind getNodeKind() {
        return nodeKind;
    }
}
