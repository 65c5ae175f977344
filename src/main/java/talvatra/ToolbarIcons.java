package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** The tool bar icons of the output window. */
public final class ToolbarIcons {
    /**
     * Only static accessors; no instances.
     */
    private ToolbarIcons() {
    }

    /** The icon of the Compare button. */
    @NotNull
    public static Image getSearch() {
        return Icons.compareIcon();
    }

    @NotNull
    public static Image getLog() {
        return Icons.log();
    }

    @NotNull
    public static Image getStop() {
        // Each icon comes from Icons at the time of the call.
        return Icons.stop();
    }
}
