package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/** The icons of menu items that also show in a toolbar. */
public final class MenuIcons {

    private MenuIcons() {
    }

    /** The icon of saving the edited file. */
    @NotNull
    public static Image save() {
        // Loaded by name through Icons on each call.
        return Icons.load("save");
    }
}
