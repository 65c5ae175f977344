package talvatra;

import org.jetbrains.annotations.NotNull;

/** The View entry of a window: a check item that turns the tool tips of files and directories on and off. */
public final class ViewActions {
    public static final ActionId KEY = ActionId.of("view-tooltips");

    private static final String LABEL = "Show Tool Tips";

    private ViewActions() {
    }

    /** Adds the entry to the menu. */
    public static void addToMenu(@NotNull Menu menu, @NotNull ActionRegistry registry) {
        menu.add(KEY);
        // The localized label is registered under the same key that was added to the menu.
        registry.register(KEY, Localizer.localize(LABEL));
    }

    /** The check action, which shows and changes the tool tip setting of the view settings. */
    @NotNull
    public static Action createAction(@NotNull ToolbarBase toolBar, @NotNull MenuRegistry menus, @NotNull ActionRegistry registry,
                                      @NotNull ToolbarHelper helper, @NotNull ViewSettings settings, @NotNull DialogDisplayer dialogs) {
        Action action = new Action(Localizer.localize(LABEL)) {
            @Override
            protected void perform() {
                // The setting is toggled first, then the check mark shows its new state.
                settings.setShowFileDirectoryToolTips(!settings.isShowFileDirectoryToolTips());
                setSelected(settings.isShowFileDirectoryToolTips());
            }
        };
        action.setToggle(true);
        // The check mark starts out matching the current setting.
        action.setSelected(settings.isShowFileDirectoryToolTips());
        return action;
    }
}
