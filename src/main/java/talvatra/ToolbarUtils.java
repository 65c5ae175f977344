package talvatra;

import org.jetbrains.annotations.NotNull;

/** Attaches the tool bar groups of the changes view to the registry of its items. */
public final class ToolbarUtils {

    private ToolbarUtils() {
    }

    /** A group of push buttons: it shows the registry's items of its keys. */
    public static void apply(@NotNull ActionGroup group, @NotNull ActionStateRegistry settings) {
        // The flag tells the registry whether the group's buttons are check buttons: false here
        // for push buttons.
        settings.attach(group, false);
    }

    /** The group of the recursive view switch, a check button. */
    public static void recursive(@NotNull ActionGroup group, @NotNull ActionStateRegistry settings) {
        settings.attach(group, true);
    }

    /** The group of the pane switches, check buttons; its buttons may be added after this. */
    public static void window(@NotNull ActionGroup group, @NotNull ActionStateRegistry settings) {
        // Attached like the recursive group, as check buttons.
        settings.attach(group, true);
    }
}
