package talvatra;

import org.jetbrains.annotations.NotNull;

/** Ends a window's main tool bar with the frame buttons (close, minimize, maximize, help). */
public final class ToolbarFiller {

    /**
     * Only the static fill is meant to be used; there are no instances.
     */
    private ToolbarFiller() {
    }

    public static void fill(@NotNull ActionState2 layout, @NotNull ActionModel model) {
        // The buttons themselves come from WindowActions.
        WindowActions.addButtons(layout, model);
    }
}
