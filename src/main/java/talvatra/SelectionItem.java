package talvatra;

import org.jetbrains.annotations.Nullable;

/** An item the user selected in a project or repository view: a path with its working-copy and repository state. */
public interface SelectionItem {

    /**
     * The name is kept apart from getValue, the text shown for the item.
     */
    String getName();

    /** The text shown for the item. */
    String getValue();

    NodeKind getKind();

    RepoPath getPath();

    RepositoryLocation getLocation();

    /** The working-copy location the item's command works on. */
    RepositoryLocation getTarget();

    /** The working-copy location whose paths the item covers. */
    RepositoryLocation getPaths();

    WorkingPath getWorkingPath();

    /** The working-copy entry of the item; null for an item known only in the repository. */
    @Nullable
    Entry getEntry();

    @Nullable
    SvnUrl getUrl();

    @Nullable
    Long getRevision();

    @Nullable
    Long getRevisionValue();

    NodeState getState();

    @Nullable
    RemoteState getRemoteState();

    @Nullable
    WcStatus getWcStatus();

    @Nullable
    LockInfo getLock();

    @Nullable
    PropertyIndex getInheritedProperties();

    /** The state the node will have after a commit. */
    NodeState getNodeState();

    @Nullable
    SvnUrl getNodeUrl();

    @Nullable
    Long getNodeRevision();

    boolean isFile();

    boolean isDirectory();

    boolean isSelected();
}
