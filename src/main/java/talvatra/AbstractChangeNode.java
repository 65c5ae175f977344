package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the tree of the paths a revision changed: how the path changed, its URL, where it was
 * copied from (if it was), and the log entry of the revision.
 */
public abstract class AbstractChangeNode implements RevisionItem {
    @Nullable
    private final ChangeTreeNode parent;
    private final ChangeAction action;
    private final SvnUrl url;
    @Nullable
    private final SvnUrl copyFromUrl;
    private final long copyFromRevision;
    private final LogEntry2 logEntry;

    /**
     * Values are kept as given, with no checks; parent may be null.
     */
    protected AbstractChangeNode(@Nullable ChangeTreeNode parent, @NotNull ChangeAction action, @NotNull SvnUrl url, @Nullable SvnUrl copyFromUrl,
                                 long copyFromRevision, @NotNull LogEntry2 logEntry) {
        this.parent = parent;
        this.action = action;
        this.url = url;
        this.copyFromUrl = copyFromUrl;
        this.copyFromRevision = copyFromRevision;
        this.logEntry = logEntry;
    }

    @Nullable
    public ChangeTreeNode getParent() {
        return parent;
    }

    @NotNull
    public ChangeAction getAction() {
        return action;
    }

    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    /** The path shown for the node: the path of its URL. */
    @NotNull
    public String getPath() {
        return url.getPath().getPath();
    }

    /** Where the path was copied from, or null when it was not copied. */
    @Nullable
    public SvnUrl getCopyFromUrl() {
        return copyFromUrl;
    }

    public long getCopyFromRevision() {
        return copyFromRevision;
    }

    /** The log entry of the revision that made the change. */
    @NotNull
    public LogEntry2 getLogEntry() {
        return logEntry;
    }

    /** As an item of the log: the changed path's URL in the revision that made the change. */
    @Override
    public SvnUrl getRepository() {
        // As a log item the node's location is the changed path's URL, the same value getUrl
        // returns.
        return url;
    }

    @Override
    public LogEntry2 getRevision() {
        // Same entry as getLogEntry, so the node belongs to the revision that made the change.
        return logEntry;
    }
}
