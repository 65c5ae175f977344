package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the menu of a window: its entries, action keys and separators, in their order. */
public interface MenuProvider {

    /** A complete menu definition, built anew on each call. */
    @NotNull
    MenuBuilder createMenu();
}
