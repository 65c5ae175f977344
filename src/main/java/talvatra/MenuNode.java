package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A menu a window contributes to another window's menu bar: the window's own actions. */
public final class MenuNode {
    private final List actions = new ArrayList();

    /** Takes up the actions of frame's window: close, minimize and zoom. */
    public void attach(@NotNull Frame frame) {
        // Order is close, minimize (only where supported), then zoom. Calling attach again appends
        // the actions a second time.
        actions.add(frame.getCloseAction());
        if (WindowActionKeys.MINIMIZE_SUPPORTED) {
            actions.add(frame.getMinimizeAction());
        }
        actions.add(frame.getZoomAction());
    }

    /** The actions of the menu, in order. */
    @NotNull
    public List getActions() {
        // A read-only view: later attaches show through it.
        return Collections.unmodifiableList(actions);
    }
}
