package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells the name under which a command appears in the menus, so messages can point the user to it. */
public interface MenuItems {

    /**
     * Never null, since messages name the command by this menu item.
     */
    @NotNull
    String getMenuItemName(@NotNull ActionKey command);
}
