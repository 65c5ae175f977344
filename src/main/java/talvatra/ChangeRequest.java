package talvatra;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A request to collect the changes below a directory during a scan: the directory with the changed
 * files and subdirectories found so far, the scan's context, whether the directory's own state is
 * computed anew, and which files and subdirectories the user selected or excluded. A processor with
 * nothing to add answers the request itself.
 */
public final class ChangeRequest extends ChangeResult {

    private final SyncContext context;
    private final boolean forced;
    private final List selectedNodes;
    private final List excludedEntries;

    /**
     * The selected and excluded lists are kept as given, without copying, and handed out as the
     * same objects.
     */
    public ChangeRequest(@NotNull PathNode node, @NotNull Collection entries, @NotNull Collection nodes, @NotNull SyncContext context,
                         boolean forced, @NotNull List selectedNodes, @NotNull List excludedEntries) {
        // The directory and the changes found so far go to ChangeResult, so a processor with
        // nothing to add can return this request as its result.
        super(node, entries, nodes);
        this.context = context;
        this.forced = forced;
        this.selectedNodes = selectedNodes;
        this.excludedEntries = excludedEntries;
    }

    @NotNull
    public SyncContext getContext() {
        return context;
    }

    /** True when the directory's own state is cleared and worked out again. */
    public boolean isForced() {
        return forced;
    }

    /** The selected subdirectories (PathNode). */
    @NotNull
    public List getSelectedNodes() {
        return selectedNodes;
    }

    /** The files (Entry) left out of the result. */
    @NotNull
    public List getExcludedEntries() {
        return excludedEntries;
    }
}
