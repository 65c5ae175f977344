package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file or directory of a working copy whose name, path, revision or URL the copy actions put on the clipboard. */
public interface WorkItem {
    /**
     * Never null: every item has a name and a location.
     */
    @NotNull
    String getName();

    /**
     * WorkItemComparator orders items by this location's path string.
     */
    @NotNull
    RepositoryLocation getLocation();

    /** The revision the item is at, or null when it is not under version control. */
    @Nullable
    Long getRevision();

    /** The URL of the branch the item lies in, or null when it has none. */
    @Nullable
    RepositoryUrl getBranchUrl();
}
