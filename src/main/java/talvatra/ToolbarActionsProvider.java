package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the entries of a tree's pop-up menu in a fixed order: the first action given, then refresh.
 */
class ToolbarActionsProvider extends ActionsProvider {
    final BrowserPanelFactory owner;
    final Action firstAction;
    final Action refreshAction;

    ToolbarActionsProvider(BrowserPanelFactory owner, Action first, Action refresh) {
        this.owner = owner;
        this.firstAction = first;
        this.refreshAction = refresh;
    }

    @Override
    protected void addActions(@NotNull SubmenuBuilder menu) {
        menu.add(this.firstAction);
        menu.add(this.refreshAction);
    }
}
