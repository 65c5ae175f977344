package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the toolbar buttons in a fixed order: the first action given, then refresh.
 */
class ToolbarActionsProvider extends ActionsProvider {
    final BrowserPanelFactory owner;
    final Action stopAction;
    final Action refreshAction;

    /**
     * The second argument fills the stop slot whatever action it is.
     */
    ToolbarActionsProvider(BrowserPanelFactory owner, Action fixStopped, Action refresh) {
        this.owner = owner;
        this.stopAction = fixStopped;
        this.refreshAction = refresh;
    }

    @Override
    protected void addActions(@NotNull SubmenuBuilder toolbar) {
        toolbar.add(this.stopAction);
        toolbar.add(this.refreshAction);
    }
}
