/*
 * Base for actions that also handle a single node selection besides item lists and node sets.
 * Enabling needs the base check, a loaded working copy, at least one of the three selection parts
 * and the subclass's isApplicable, which sees all three.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class SelectionAction extends BaseAction {
	protected final ActionContext context;

	protected abstract void performOnSelection(@NotNull ActionState selection, @NotNull NodeSelection selItem);
	protected abstract void performOnNodes(@NotNull ActionState selection, @NotNull NodeSet selNodeSet);
    protected abstract void performOnItems(@NotNull ActionState selection, @NotNull ItemList selItems);
    protected abstract boolean isApplicable(@NotNull ItemList selItems, @NotNull NodeSet selNodeSet, @NotNull NodeSelection selItem);

    protected SelectionAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state);
        this.context = context;
    }

    @Override
    protected final boolean isEnabled(@NotNull ActionState state) {
        if (!super.isEnabled(state)) return false;
        WorkingCopyState wc = this.context.getWorkingCopyState();
        if (wc == null) return false;
        ItemList selItems = state.getItemList();
        NodeSet nodeSet = state.getNodeSet();
        NodeSelection nodeSel = state.getNodeSelection();
        // getNode() is null exactly when isNone() is true, so this matches the emptiness tests
        // that perform uses.
        if (selItems.size() == 0 && nodeSet.size() == 0 && nodeSel.getNode() == null) return false;
        return isApplicable(selItems, nodeSet, nodeSel);
    }

    @Override
    protected final void perform(@NotNull ActionState selection) {
        if (!isEnabled(selection)) return;
        final ItemList selItems = selection.getItemList();
        final NodeSet selNodeSet = selection.getNodeSet();
        final NodeSelection selItem = selection.getNodeSelection();
        // Dispatch order is items, then the single node selection, then the node set; only the
        // first non-empty part is handled, so an item list hides any node selection or node set.
        if (selItems.size() > 0)
            performOnItems(selection, selItems);
        else if (!selItem.isNone()) 
            performOnSelection(selection, selItem);
        else if (selNodeSet.size() > 0)
            performOnNodes(selection, selNodeSet);
    }

}
