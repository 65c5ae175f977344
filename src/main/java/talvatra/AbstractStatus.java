package talvatra;

import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.Nullable;

/** The status of a versioned item as a repository or working-copy entry shows it: its name, URL, revision, kind and local and remote changes. */
public abstract class AbstractStatus {

    /** The item's name, the last part of its path. */
    public abstract String getName();

    /** The item's URL. */
    public abstract SvnUrl getInfo();

    public abstract long getRevision();

    /**
     * The node kind as Subversion's JavaHL binding types it.
     */
    public abstract NodeKind getKind();

    /** How the item changed in the repository. */
    public abstract RemoteChangeKind getRemoteStatus();

    /**
     * These flags describe the item's working-copy side; getRemoteStatus describes the repository
     * side.
     */
    public abstract boolean isAdded();

    public abstract boolean isIgnored();

    /** True for an item that exists but is not shown, such as an excluded one. */
    public abstract boolean isHidden();

    /** The lock token of the item in the repository, or null when it is not locked. */
    @Nullable
    public abstract String getRemoteToken();

    public abstract boolean isDeleted();

    public abstract boolean isModified();

    public abstract boolean isReplaced();
}
