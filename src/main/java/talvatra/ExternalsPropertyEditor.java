/*
 * Starts editing externals for a single node. isApplicable decides whether the action is enabled.
 * performOnNodes and performOnSelection each pick one PathNode and pass it to applyExternals,
 * which builds an ExternalsPropertyCommand and runs it through TaskExecutor with the action
 * context. The flow then continues in ExternalsParseTask and ExternalsSaveAction. Item lists are
 * not handled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action to edit external projects.
 */
public final class ExternalsPropertyEditor extends SelectionAction {
    private final ViewContext2 svnContext;
    private final RepositoryContext3 repositoryAccess;
    private final PropertyServiceProvider propertyStore;

    public ExternalsPropertyEditor(@NotNull ActionState actionState, @NotNull ViewContext2 svnContext, @NotNull RepositoryContext3 repositoryAccess, @NotNull PropertyServiceProvider propertyStore, @NotNull ActionContext actionContext) {
        super(actionState, actionContext);
        this.svnContext = svnContext;
        this.repositoryAccess = repositoryAccess;
        this.propertyStore = propertyStore;
        init();
    }

    /**
     * Enabled when a single allowed node is versioned or all files in the selection are added.
     */
    @Override
    protected boolean isApplicable(@NotNull ItemList items, @NotNull NodeSet nodes, @NotNull NodeSelection selection) {
        // Either condition alone enables the action. A single allowed node that is versioned
        // passes, and so does a selection whose files are all added, even when the node test
        // fails.
        boolean versioned = nodes.isSingleAllowed(true) && nodes.isAllVersioned();
        boolean filesAdded = selection.allFilesAdded(true);
        return versioned || filesAdded;
    }

    @Override
    protected void performOnNodes(@NotNull ActionState actionState, @NotNull NodeSet nodes) {
        // Only the single node of the set is edited.
        applyExternals(nodes.getSingle());
    }

    /**
     * Not supported by this action.
     */
    @Override
    protected void performOnItems(@NotNull ActionState actionState, @NotNull ItemList items) {
        // Throws a FrameException with no message whenever it is called.
        throw new FrameException();
    }

    @Override
    protected void performOnSelection(@NotNull ActionState actionState, @NotNull NodeSelection selection) {
        applyExternals(selection.getTarget());
    }

    private void applyExternals(PathNode node) {
        // Each call builds a fresh command, so state from an earlier edit is not reused.
        ExternalsPropertyCommand command = new ExternalsPropertyCommand(node, svnContext, repositoryAccess, propertyStore, context);
        TaskExecutor.execute(context, command);
    }
}
