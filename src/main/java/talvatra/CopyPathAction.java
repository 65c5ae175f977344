/*
 * Copies the absolute file-system path of each selected item's location, joined by the shared
 * separator.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the absolute path of the selected items.
 */
public final class CopyPathAction extends AbstractCopyAction {
    /**
     * Returns null when the preferences report unavailable, so callers must check the result
     * before registering the action.
     */
    @Nullable
    public static CopyPathAction create( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        if (!actionContext.getPrefs().isAvailable()) {
            return null;
        }

        return new CopyPathAction(state, actionContext, display);
    }

    private CopyPathAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext, display);
        refresh();
    }

    @Override
    protected boolean acceptItem(WorkItem item) {
        return true;
    }

    @Override
    protected String formatItem(WorkItem item) {
        // The path comes from the location's file rather than the repository path, so it describes
        // the local copy.
        return item.getLocation().getFile().getAbsolutePath();
    }
}
