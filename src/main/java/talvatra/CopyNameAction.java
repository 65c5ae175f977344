package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the name of the selected items.
 */
public final class CopyNameAction extends AbstractCopyAction {
    /**
     * Returns null when the preferences report unavailable, so callers must check the result
     * before registering the action.
     */
    @Nullable
    public static CopyNameAction create(@NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        if (!actionContext.getPrefs().isAvailable()) {
            return null;
        }

        return new CopyNameAction(state, actionContext, display);
    }

    private CopyNameAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext, display);
        refresh();
    }

    @Override
    protected boolean acceptItem(WorkItem item) {
        // Accepting every item leaves applicability depending only on there being a node, an item
        // or a selected node.
        return true;
    }

    @Override
    protected String formatItem(WorkItem item) {
        return item.getName();
    }
}
