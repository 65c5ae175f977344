/*
 * Offers and runs the exclude command on a selection of working-copy nodes. isApplicable admits
 * only selections without items whose nodes are all versioned and none a root. performOnNodes
 * collects the nodes' locations and asks through a confirmation dialog; on acceptance a background
 * task hands the locations to the client inside ChangeExecutor.
 */
package talvatra;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/** Takes the selected directories out of the working copy (an update to the exclude depth), after asking. */
public final class ExcludeAction extends ContextAction {

    public ExcludeAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // A working copy's own root cannot be excluded from itself.
        for (Iterator it = nodes.getNodes().iterator(); it.hasNext(); ) {
            PathNode node = (PathNode) it.next();
            // A node counts as a root either by its location or by its status, and one such node
            // disables the action for the whole selection.
            if (node.getLocation().isRoot() || node.getStatus() == DirState.ROOT) {
                return false;
            }
        }
        return items.size() == 0 && nodes.isAllVersioned();
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        throw new FrameException();
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        final List locations = PathCollector.collect(nodes.getNodes(), false, true);
        new ConfirmDialog(UpdateStrings.getExcludeFromWorkingCopyLabel(), UpdateStrings.getExcludeConfirmation(), UpdateStrings.getExcludeHint(),
                UpdateStrings.getExcludeLabel(), true, null, context.getDialogDisplayer()).show(new BackgroundTask() {
            @Override
            protected void run() {
                ChangeExecutor.execute(context, (client, execution, input, progress, cancel) -> {
                    // The LinkedHashSet drops duplicate locations but keeps the order
                    // PathCollector gave them, and the client's notifications go to a sink built
                    // from this task's progress and cancel token.
                    client.forSink(execution.sinkFor(progress, cancel)).getRevisionsRecursive(new LinkedHashSet(locations), Revision.HEAD, false, false, false);
                    return null;
                }, UpdateStrings.getExcludeLabel());
            }
        });
    }
}
