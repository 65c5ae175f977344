/*
 * A context action that compares a selected item's base and working-copy properties. It is
 * applicable only when exactly one file or node with a repository URL is selected. It then starts
 * ShowPropertiesAction for that item's location through TaskExecutor, with the dialog displayer
 * and item revision taken from the action context.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Compares the base properties of the selected file or directory with its working-copy properties. */
public final class PropertyCompareAction extends ContextAction {
    @NotNull
    private final CompareContext compareContext;
    @NotNull
    private final WindowFactoryApi windows;

    public PropertyCompareAction(@NotNull ActionState state, @NotNull ActionContext context, @NotNull CompareContext compareContext, @NotNull WindowFactoryApi windows) {
        super(state, context);
        this.compareContext = compareContext;
        this.windows = windows;
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // A non-empty item list takes precedence and must hold exactly one item with a URL; only
        // when no items are selected does the single selected node decide.
        return items.size() > 0 ? items.isSingle() && items.getSingle().getUrl() != null : nodes.getSingle() != null && nodes.getSingle().getUrl() != null;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        compare(items.getSingle().getLocation());
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        compare(nodes.getSingle().getLocation());
    }

    /**
     * Both perform paths end here, so a file and a tree node are compared the same way once
     * reduced to a location.
     */
    private void compare(@NotNull RepositoryLocation location) {
        TaskExecutor.execute(context, new ShowPropertiesAction(location, context.getDialogDisplayer(), context.getItemRevision(), compareContext, windows));
    }
}
