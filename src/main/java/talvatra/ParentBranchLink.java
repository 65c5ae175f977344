package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A line of the revision graph from a node to the parent branch it came from: the node it leads to, and the revision the branch was deleted in, if it was. */
public interface ParentBranchLink {

    @NotNull
    Object getTarget();

    /**
     * Null while the parent branch has not been deleted.
     */
    @Nullable
    Long getDeletion();
}
