package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The top-level menus of the main window in the order they show; complete once finished. */
public final class MenuBar {

    private final List menus = new ArrayList();
    private boolean finished;

    public void add(@NotNull ActionState2 menu) {
        // Once the bar is finished its menus are fixed, so adding another is refused.
        if (finished) {
            throw new IllegalStateException("The menu bar is already complete");
        }
        menus.add(menu);
    }

    /** Completes the menu bar and each of its menus. */
    public void finish() {
        // Every menu is finished before the flag is set, so a failure leaves the bar unfinished.
        for (Object menu : menus) {
            ((ActionState2) menu).finish();
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    @NotNull
    public List getMenus() {
        return Collections.unmodifiableList(menus);
    }
}
