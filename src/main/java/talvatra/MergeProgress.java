package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where a comparison of changed files reports its outcome: the tree of the changed files below the compared base, shown on the UI thread. */
public interface MergeProgress {

    /**
     * This receives the tree when the comparison succeeds, while close covers failure and
     * cancellation.
     */
    void showResult(@NotNull DirectoryNode2 root);

    /** Closes the progress without a result, after the comparison failed or was cancelled; may be called from any thread. */
    void close();
}
