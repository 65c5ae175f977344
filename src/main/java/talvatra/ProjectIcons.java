package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** The icon of a project and the menu labels of opening, creating and removing projects and of the defaults of new projects. */
public final class ProjectIcons {

    /**
     * Only static accessors; never instantiated.
     */
    private ProjectIcons() {
    }

    @NotNull
    public static Image getDefaultIcon() {
        return Icons.load("default");
    }

    public static String getOpenLabel() {
        // Each label goes through the localizer on every call; nothing is cached here.
        return Localizer.localize("Open Working Copy...");
    }

    public static String getNewLabel() {
        return Localizer.localize("New Project...");
    }

    public static String getRemoveLabel() {
        return Localizer.localize("Remove Project");
    }

    public static String getDefaultsLabel() {
        return Localizer.localize("Project Defaults...");
    }
}
