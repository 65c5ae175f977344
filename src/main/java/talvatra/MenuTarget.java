package talvatra;

import org.jetbrains.annotations.NotNull;

/** A place in a window's menu bar: right after the menu of an id. */
public interface MenuTarget {

    /** The id of the menu after which a menu goes. */
    @NotNull
    String getMenuId();
}
