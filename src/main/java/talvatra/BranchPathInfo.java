package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a path of the revision graph is: trunk, a branch or a tag, whether it is the current one, the layout location it lies at and the revision it is pinned to, if any. */
public interface BranchPathInfo extends UF {

    @NotNull
    String getName();

    /**
     * Trunk, branch and tag are each asked separately.
     */
    boolean isTag();

    boolean isTrunk();

    boolean isBranch();

    /** Whether the path is the one the graph was opened for. */
    boolean isCurrent();

    /** The revision the path is pinned to, or null for none. */
    @Nullable
    Long getRevision();

    /**
     * The layout location the path lies at, or null when there is none.
     */
    @Nullable
    LayoutLocation getOrigin();
}
