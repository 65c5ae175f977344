package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The merge info of a node of the revision graph, split by how far each range is merged. */
public interface MergeInfoProvider {

    /** What was merged into the node, or null when no merge info is loaded for it. */
    @Nullable
    MergeInfo getMergedInfo(@NotNull Revision2 node);

    /** The ranges merged into only part of the node (non-inheritable ranges), or null without merge info. */
    @Nullable
    MergeInfo getPartialInfo(@NotNull Revision2 node);

    /**
     * The revisions of the paths merged from, up to the node's revision, that are not merged yet,
     * or null without merge info.
     */
    @Nullable
    MergeInfo getEligibleInfo(@NotNull Revision2 node);
}
