/*
 * Offers adding to version control only for unversioned selections. It collects the selected
 * locations and runs one change that schedules each of them for add with infinite recursion,
 * reporting progress per location and recording each added location in the change's input.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Puts the selected unversioned files and directories under version control, directories with all they hold. */
public final class ScheduleAddAction extends ContextAction {

    public ScheduleAddAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // When items are selected, only the items decide; the node selection is not checked.
        if (items.size() > 0) {
            return items.allInStates(Collections.singleton(Sets.UNVERSIONED));
        }
        for (Iterator it = nodes.getNodes().iterator(); it.hasNext(); ) {
            if (((PathNode) it.next()).isVersioned()) {
                return false;
            }
        }
        // Reached only when every node is unversioned; an empty node set gives false.
        return nodes.size() > 0;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        add(PathCollector.collect(items.getItems(), false, true));
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        add(PathCollector.collect(nodes.getNodes(), false, true));
    }

    private void add(@NotNull List locations) {
        ChangeExecutor.execute(context, (client, execution, input, progress, cancel) -> {
            TalvaTraClient svn = client.forSink(execution.sinkFor(progress, cancel));
            for (Iterator it = new ProgressIterator(locations, progress, "Adding {0}"); it.hasNext(); ) {
                RepositoryLocation location = (RepositoryLocation) it.next();
                svn.scheduleAdd(location, RecursionMode.INFINITY);
                // Recorded only after its add returns, so an add that throws stops the loop and
                // leaves the later locations neither added nor recorded.
                input.add(location);
            }
            return null;
        }, ResolveLabels.getAddLabel());
    }
}
