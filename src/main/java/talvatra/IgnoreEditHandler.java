/*
 * Selection action that opens the svn:ignore pattern editor for exactly one item. isApplicable
 * enables it when either the node-set test or the selection test passes. performOnNodes and
 * performOnSelection each resolve one PathNode and pass it to openPropertyEditor, which builds an
 * IgnorePropertyHandler for that node's location with the stored settings and context and runs it
 * through TaskExecutor.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class IgnoreEditHandler extends SelectionAction {
    private final ConfigurableSource settings;

    public IgnoreEditHandler(@NotNull ActionState state, ConfigurableSource settings, @NotNull ActionContext context) {
        super(state, context);
        this.settings = settings;
        this.initialize();
    }

    @Override
    protected boolean isApplicable(@NotNull ItemList items, @NotNull NodeSet nodes, @NotNull NodeSelection selection) {
        // Either test alone enables the action; performOnNodes then relies on getSingle returning
        // the one node.
        return nodes.singleAllInOtherSet(true) || selection.allFilesAdded(true);
    }

    @Override
    protected void performOnNodes(@NotNull ActionState state, @NotNull NodeSet nodes) {
        this.openPropertyEditor(nodes.getSingle());
    }

    @Override
    protected void performOnItems(@NotNull ActionState state, @NotNull ItemList items) {
        throw new FrameException();
    }

    @Override
    protected void performOnSelection(@NotNull ActionState state, @NotNull NodeSelection selection) {
        this.openPropertyEditor(selection.getTarget());
    }

    /**
     * Reading the current property and showing the editor both happen inside the handler run by
     * TaskExecutor, not here.
     */
    private void openPropertyEditor(PathNode node) {
        IgnorePropertyHandler handler = new IgnorePropertyHandler(node.getLocation(), this.settings, this.context);
        TaskExecutor.execute(this.context, handler);
    }
}
