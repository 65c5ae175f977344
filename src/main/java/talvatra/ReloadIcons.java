package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** The icon of the reload entries. */
public final class ReloadIcons {

    private ReloadIcons() {
    }

    @NotNull
    public static Image getReloadIcon() {
        // Loads the icon named refresh; every reload entry shares it.
        return Icons.load("refresh");
    }
}
