/*
 * Copies each selected item's relative path, followed by its revision when one exists, reusing
 * CopyRelativePathAction's path conversion.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the relative path and, if it exists, the revision of the selected items.
 */
public class CopyRelativePathAndRevisionAction extends AbstractCopyAction {
    /**
     * Returns null when the preferences report unavailable, so callers must check the result
     * before registering the action.
     */
    @Nullable
    public static CopyRelativePathAndRevisionAction create( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        if (!actionContext.getPrefs().isAvailable()) {
            return null;
        }

        return new CopyRelativePathAndRevisionAction(state, actionContext, display);
    }

    private CopyRelativePathAndRevisionAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext, display);
        refresh();
    }

    @Override
    protected boolean acceptItem(WorkItem item) {
        return true;
    }

    @Override
    protected String formatItem(WorkItem item) {
        String formattedItem = CopyRelativePathAction.relativePath(item);

        Long revision = item.getRevision();
        // Path "trunk/a.txt" with revision 42 becomes "trunk/a.txt,42"; an item without a revision
        // yields the path alone.
        if (revision != null) {
            formattedItem += "," + revision;
        }

        return formattedItem;
    }
}
