package talvatra;

import org.jetbrains.annotations.NotNull;

/** Action that opens the bugtraq properties editor for the working copy root of the single selected node or selection target. */
public final class BugtraqPropertiesEditHandler extends SelectionAction {

    public BugtraqPropertiesEditHandler(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        this.initialize();
    }

    @Override
    protected boolean isApplicable(@NotNull ItemList items, @NotNull NodeSet nodes, @NotNull NodeSelection selection) {
        // Enabled for a single node or a selection target; item lists never qualify.
        return nodes.isSingleAllowed(true) || selection.allFilesAdded(true);
    }

    @Override
    protected void performOnNodes(@NotNull ActionState state, @NotNull NodeSet nodes) {
        // isApplicable allowed nodes only through isSingleAllowed, so the single node is the one
        // edited.
        this.openBugtraqEditor(nodes.getSingle());
    }

    @Override
    protected void performOnItems(@NotNull ActionState state, @NotNull ItemList items) {
        // Item lists never enable this action.
        throw new FrameException();
    }

    @Override
    protected void performOnSelection(@NotNull ActionState state, @NotNull NodeSelection selection) {
        this.openBugtraqEditor(selection.getTarget());
    }

    private void openBugtraqEditor(PathNode node) {
        TaskExecutor.execute(this.context, new SetBugtraqPropertiesAction(node, this.context));
    }
}
