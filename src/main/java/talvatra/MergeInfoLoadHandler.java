package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Told on the UI thread when the merge info of the revision graph's nodes has been loaded. */
public interface MergeInfoLoadHandler {

    /**
     * @param revisions     the nodes (Revision2) whose merge info was loaded
     * @param loadedCommits how many nodes were asked for
     * @param startCommit   the lowest revision asked for, -1 when none was
     * @param endCommit     the highest revision asked for, -1 when none was
     * @param errors        the failures (SubversionException or RuntimeException) of the nodes that could not be read
     */
    void handle(@NotNull List revisions, int loadedCommits, long startCommit, long endCommit, @NotNull List errors);
}
