package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** Ids of shared menu items and the icons of shared menu and button entries. */
public final class MenuIds {
    /** The item that edits the Subversion properties of the selection. */
    public static final ActionKey PROPERTIES = ActionKey.of("properties");

    private MenuIds() {
    }

    @NotNull
    public static Image getBrowseIcon() {
        // Each getter here loads its icon by name through Icons on every call.
        return Icons.load("browse");
    }

    @NotNull
    public static Image browseIcon() {
        // The same icon as getBrowseIcon.
        return getBrowseIcon();
    }

    @NotNull
    public static Image getRefreshIcon() {
        return Icons.load("refresh");
    }

    /** The icon of a command that waits to run. */
    @NotNull
    public static Image pending() {
        return Icons.load("pending");
    }

    /** The icon of an expanded entry. */
    @NotNull
    public static Image getExpandedImage() {
        return Icons.load("expanded");
    }

    /** The icon of the select entry. */
    @NotNull
    public static Image getIcon() {
        return Icons.load("selected");
    }

    /** The icon of the switch-project submenu. */
    @NotNull
    public static Image projectSwitch() {
        return Icons.load("projectSwitch");
    }
}
