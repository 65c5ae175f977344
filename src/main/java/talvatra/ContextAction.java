/*
 * Base for actions that work on the selection either as a list of items or as a set of
 * working-copy nodes. isEnabled requires the base check, a loaded working copy, at least one
 * non-empty selection part and the subclass's isApplicable; perform repeats that check before it
 * dispatches.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ContextAction extends BaseAction {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.action");

    protected final ActionContext context;

    @Nullable
    public static PathNode findParentDir(@NotNull SelectionItem selItem) {
        // Only PathNode and Entry items carry a working-copy model; any other item, or a path with
        // no parent, yields null.
        WorkingCopyModel model = selItem instanceof PathNode ? ((PathNode) selItem).getWorkingCopyModel()
                : selItem instanceof Entry ? ((Entry) selItem).getWorkingCopyModel() : null;
        RepoPath parentPath = selItem.getPath().getParent();
        PathNode parent = model != null && parentPath != null ? model.getInfo(parentPath) : null;
        // A missing parent is logged only for items that are not at a root location.
        if (parent == null && !selItem.getLocation().isRoot()) {
            LOG.debug("Could not determine parent directory for " + selItem);
        }
        return parent;
    }
    
    protected abstract void performOnNodes(ActionState selection, NodeSet selectedFiles);
    protected abstract boolean isApplicable(ItemList selItems, NodeSet nodeSet);
    protected abstract void performOnItems(ActionState selection, ItemList items);

    protected ContextAction(@NotNull ActionState state, @NotNull ActionContext context) {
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
        if (selItems.size() == 0 && nodeSet.size() == 0 && state.getNodeSelection().getNode() == null) return false;
        return isApplicable(selItems, nodeSet);
    }

    @Override
    protected final void perform(@NotNull ActionState state) {
        if (!isEnabled(state)) return;

        ItemList selItems = state.getItemList();
        NodeSet selFiles = state.getNodeSet();
        // Items take precedence: the node set is used only when the item list is empty, even if
        // that set is empty too.
        if (selItems.size() > 0)
            performOnItems(state, selItems);
        else
            performOnNodes(state, selFiles);
    }

}
