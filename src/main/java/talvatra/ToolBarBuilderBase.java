package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A context menu built from action ids: subclasses name the entries, and the actions bound to them
 * in the target are shown with their current state; ids without an action are left out.
 */
public abstract class ToolBarBuilderBase implements ToolBarBuilder {
    @NotNull
    private final ActionTarget target;

    protected ToolBarBuilderBase(@NotNull ActionTarget target) {
        this.target = target;
    }

    /** Names the entries of the menu. */
    protected abstract void buildToolbar(@NotNull ToolbarSink sink);

    @Override
    public void fill(@NotNull SubmenuBuilder menu) {
        buildToolbar(new ToolbarSink() {
            @Override
            public void add(@NotNull ActionId id) {
                // The action is looked up while the menu is filled, so the one bound at that
                // moment is shown.
                Action action = target.getAction(id);
                if (action != null) {
                    menu.addAction(action);
                }
            }

            @Override
            public void addSeparator() {
                // Separators pass through as given, even when the entries around them were left
                // out.
                menu.addSeparator();
            }
        });
    }
}
