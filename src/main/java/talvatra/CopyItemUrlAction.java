/*
 * Copies the branch URL text of the selected items; for a single node or an item list it applies
 * only when each item has a branch URL.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the URL of the selected items if it exists.
 */
public final class CopyItemUrlAction extends AbstractCopyAction {
    /**
     * Returns null when the preferences report unavailable, so callers must check the result
     * before registering the action.
     */
    @Nullable
    public static CopyItemUrlAction create( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        if (!actionContext.getPrefs().isAvailable()) {
            return null;
        }

        return new CopyItemUrlAction(state, actionContext, display);
    }

    private CopyItemUrlAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext, display);
        refresh();
    }

    @Override
    protected boolean acceptItem(WorkItem item) {
        // Items without a branch URL make the action inapplicable for a single node, and for an
        // item list if any one of them lacks it.
        return item.getBranchUrl() != null;
    }

    @Override
    protected String formatItem(WorkItem item) {
        RepositoryUrl branchURL = item.getBranchUrl();
        return branchURL != null ? branchURL.getText() : null;
    }
}
