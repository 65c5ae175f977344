/*
 * Marks conflicts resolved on the selected files or, when no file is selected, on the selected
 * directories. Each collected location gets its own resolve handler.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Marks the conflicts of the selected files or directories resolved, keeping their working-copy content. */
public final class MarkResolvedAction extends ContextAction {

    public MarkResolvedAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Files take precedence: with at least one item, the directories are ignored and every
        // item must be conflicted. Otherwise every node must be in one of the two conflicted
        // directory states.
        return items.size() > 0 ? items.allInStates(Sets.CONFLICTED) : nodes.allInSet(DirState.of(DirState.CONFLICTED, DirState.TREE_CONFLICTED));
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        markResolved(PathCollector.collect(items.getItems(), true, true));
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        markResolved(PathCollector.collect(nodes.getNodes(), true, true));
    }

    private void markResolved(@NotNull List locations) {
        for (Iterator it = locations.iterator(); it.hasNext(); ) {
            // One handler per location, marked as started by the user. The continuation is empty
            // because nothing follows the marking here.
            new MarkResolvedHandler(context, (RepositoryLocation) it.next()).markResolvedThen(true, () -> {
            }, context.getDialogDisplayer());
        }
    }
}
