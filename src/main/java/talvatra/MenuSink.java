package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Collects the menus a window contributes to the menu bar besides those of its action set. */
public final class MenuSink {
    private final List menus = new ArrayList();

    /** Adds a menu; one with the id of a menu of the action set takes that menu's place. */
    public void addMenu(@NotNull Menu menu) {
        // Order of adding is kept. Nothing is replaced here; the replacing happens when the menus
        // are installed.
        menus.add(menu);
    }

    @NotNull
    public List getMenus() {
        // A read-only view over the live list.
        return Collections.unmodifiableList(menus);
    }
}
