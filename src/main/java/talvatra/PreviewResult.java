package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a merge preview (a dry run) yields: the command that merges exactly what was previewed, the changes the dry run reported, an optional warning with its details, and whether mixed revisions are allowed. */
public final class PreviewResult {
    @NotNull
    private final MergeCommand command;
    @NotNull
    private final List changes;
    @Nullable
    private final String warning;
    @Nullable
    private final String details;
    private final boolean mixedRevisions;

    public PreviewResult(@NotNull MergeCommand command, @NotNull List changes, @Nullable String warning, @Nullable String details, boolean mixedRevisions) {
        this.command = command;
        // Copied, so later changes to the caller's list do not alter this result.
        this.changes = new ArrayList(changes);
        this.warning = warning;
        this.details = details;
        this.mixedRevisions = mixedRevisions;
    }

    @NotNull
    public MergeCommand getCommand() {
        return command;
    }
}
