package talvatra;

import org.jetbrains.annotations.NotNull;

/** Provides a window's shared actions and the listeners told when its view settings change. */
public interface ActionProvider {

    /**
     * The registry whose ids the window's menus and tool bar look up.
     */
    @NotNull
    ActionRegistry getActionRegistry();

    @NotNull
    SolverListenerHub getSettingsListeners();
}
