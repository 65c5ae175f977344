/*
 * Copies the revision numbers of the selected items; for a single node or an item list it applies
 * only when each item has a revision.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the revision number of the selected items if it exists.
 */
public final class CopyItemRevisionAction extends AbstractCopyAction {
    /**
     * Returns null when the preferences report unavailable, so callers must check the result
     * before registering the action.
     */
    @Nullable
    public static CopyItemRevisionAction create( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        if (!actionContext.getPrefs().isAvailable()) {
            return null;
        }

        return new CopyItemRevisionAction(state, actionContext, display);
    }

    private CopyItemRevisionAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext, display);
        refresh();
    }

    @Override
    protected boolean acceptItem(WorkItem item) {
        return item.getRevision() != null;
    }

    @Override
    protected String formatItem(WorkItem item) {
        Long revision = item.getRevision();
        // The empty-string fallback covers items reached through the selection path, where
        // acceptItem is never consulted.
        return revision != null ? revision.toString() : "";
    }
}
