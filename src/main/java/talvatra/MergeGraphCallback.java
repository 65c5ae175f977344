package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens the revision graph built for a merge: in merge mode when a merge source is known, so the graph shows what has been merged. */
final class MergeGraphCallback implements GraphCallback {
    /**
     * Null when no merge source is known; then the graph opens in normal mode.
     */
    @Nullable
    private final SvnUrl mergeSource;

    /** The graph is built already with the children choice and repository options the merge asked for; only the merge source decides how it is shown. */
    MergeGraphCallback(boolean reportChildren, @NotNull RepositoryOptions options, @Nullable SvnUrl mergeSource) {
        this.mergeSource = mergeSource;
    }

    @Override
    @Nullable
    public EdtAction build(@NotNull NodeEntry entry, @NotNull SvnUrl graphRoot, @NotNull RevisionGraphInput input, @NotNull LogContext context,
                           @NotNull ClientContext session) {
        // The returned action opens the graph only when it is run.
        return displayer -> RevisionGraphFrame.open(entry, graphRoot, input, context, mergeSource != null);
    }
}
