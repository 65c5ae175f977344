/*
 * Copies each selected item's path relative to its location, in the platform's file-path form, and
 * exposes that conversion for reuse.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies the relative path of the selected items.
 */
public final class CopyRelativePathAction extends AbstractCopyAction {
    /**
     * Returns null when the preferences report unavailable, so callers must check the result
     * before registering the action.
     */
    @Nullable
    public static CopyRelativePathAction create( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        if (!actionContext.getPrefs().isAvailable()) {
            return null;
        }

        return new CopyRelativePathAction(state, actionContext, display);
    }

    private CopyRelativePathAction( @NotNull ActionState state, @NotNull ActionContext actionContext, @NotNull Display display) {
        super(state, actionContext, display);
        refresh();
    }

    @Override
    protected boolean acceptItem(WorkItem item) {
        return true;
    }

    @Override
    protected String formatItem(WorkItem item) {
        return relativePath(item);
    }

    /**
     * Shared with CopyRelativePathAndRevisionAction: strips one leading slash, maps an empty
     * result to ".", and lets java.io.File normalise separators, so "/trunk/src" gives "trunk/src"
     * (backslashes on Windows) and "/" gives ".".
     */
    public static String relativePath(WorkItem item) {
        String itemPath = item.getLocation().getRelativePath();

        if (itemPath.startsWith("/")) {
            itemPath = itemPath.substring(1);
        }

        if (itemPath.length() == 0) {
            itemPath = ".";
        }

        return new File(itemPath).getPath();
    }
}
