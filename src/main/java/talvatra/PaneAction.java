package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows or hides one pane of a layout panel; it is selected while the pane is visible. */
final class PaneAction extends ActionItem {
    private final String paneId;
    private final LayoutPanel panel;

    PaneAction(@NotNull String paneId, @NotNull LayoutPanel panel) {
        super(paneId);
        this.paneId = paneId;
        this.panel = panel;
        setToggle(true);
    }

    @Override
    public boolean isSelected() {
        // Reads the panel's state each time, so a pane hidden elsewhere shows as unselected.
        return panel.isPaneVisible(paneId);
    }

    @Override
    protected void perform() {
        // Flips the panel's current state, not the action's own selected flag. refresh then brings
        // the action in line with it.
        panel.setPaneVisible(paneId, !panel.isPaneVisible(paneId));
        refresh();
    }
}
