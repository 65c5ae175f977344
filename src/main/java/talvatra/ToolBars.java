package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Sizes of tool bar and column icons for the screen a control is shown on. */
public final class ToolBars {

    private ToolBars() {
    }

    /** The scale of icons on the control's screen: 1 at normal resolution, 2 on a high-resolution screen. */
    public static int getIconProvider(@NotNull Control control) {
        // Worked out from the given control on each call; nothing is kept here.
        return FocusUtil.getScaleFactor(control);
    }
}
