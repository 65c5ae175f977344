package talvatra;

import org.jetbrains.annotations.NotNull;

/** The context menu of the log table's rows: the entries of the log view's tool bar, with the view's actions. */
final class LogTableMenu extends RefreshBase {
    private final ToolbarBase toolbar;
    private final ActionHost actions;

    LogTableMenu(@NotNull ToolbarBase toolbar, @NotNull ActionHost actions) {
        this.toolbar = toolbar;
        this.actions = actions;
    }

    @Override
    protected void fill(@NotNull final SubmenuBuilder menu) {
        // The menu mirrors the tool bar's order and separators, so changing the tool bar changes
        // this menu too.
        toolbar.buildToolbar(new ToolbarSink() {
            @Override
            public void add(@NotNull ActionId id) {
                ActionItem action = actions.get(id);
                // An id with no action in the view is left out, and its separators still appear.
                if (action != null) {
                    menu.addAction(action);
                }
            }

            @Override
            public void addSeparator() {
                menu.addSeparator();
            }
        });
    }
}
