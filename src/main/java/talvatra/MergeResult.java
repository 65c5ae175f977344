package talvatra;

import org.jetbrains.annotations.NotNull;

/** The changes a merge computation found, as the tree of its items and the command that writes them. */
public interface MergeResult {

    /** True when the merge would change some item. */
    boolean hasChanges();

    /** The command that writes the changes to the working copy. */
    @NotNull
    Command getChanges();

    /** The tree of the items the merge changes, each with its outcome. */
    @NotNull
    MergeDir getRoot();
}
