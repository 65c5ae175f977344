package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An action of a window's menus as its menu item and toolbar button show it; its setters return the entry, so they chain. */
public abstract class MenuEntry extends ActionItem {

    protected MenuEntry(@NotNull String label) {
        super(label);
    }

    @Override
    @NotNull
    public MenuEntry setAccelerator(int modifiers, int keyCode) {
        // Overridden only to narrow the return type, so calls chain on a MenuEntry.
        super.setAccelerator(modifiers, keyCode);
        return this;
    }

    @NotNull
    public MenuEntry withAccelerator(int modifiers, int keyCode) {
        // The same as setAccelerator.
        return setAccelerator(modifiers, keyCode);
    }

    /** The icon, title and description the entry shows as a toolbar button. */
    @NotNull
    public MenuEntry setIcon(@Nullable Image icon, @NotNull String title, @Nullable String description) {
        setDetails(icon, title, description);
        return this;
    }

    /** Shows the entry as a toolbar button with the icon, title and description. */
    @NotNull
    public MenuEntry withToolbarButton(@Nullable Image icon, @NotNull String title, @Nullable String description) {
        // The same as setIcon.
        return setIcon(icon, title, description);
    }
}
