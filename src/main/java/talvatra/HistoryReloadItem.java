/*
 * Menu action that asks the controller to reload its history, usable only when the menu was built
 * with history entries.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class HistoryReloadItem extends Action {
    private final MessageHistoryController controller;
    private final boolean hasHistory;

    public HistoryReloadItem(@NotNull MessageHistoryController controller, boolean hasHistory) {
        this.controller = controller;
        this.hasHistory = hasHistory;
        setName(Messages.historyReloadLabel());
        setDescription("");
        init();
    }

    @Override
    protected void perform() {
        controller.reloadHistory();
    }

    @Override
    protected boolean isEnabled() {
        // Enabled only when the base action is enabled and the history was non-empty when the menu
        // was built.
        return super.isEnabled() && hasHistory;
    }
}
