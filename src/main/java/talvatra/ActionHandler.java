/*
 * Offers one context action with two paths: comparing a selection of items, or showing the
 * properties of a single node. isApplicable enables it when the node set holds one entry in the
 * property set, or when the item list has between one and the executor's maximum files-to-open and
 * contains all of CompareOperation.ignoredProperties. performOnItems turns the items into
 * repository locations and starts a comparison. performOnNodes queues a properties view for the
 * one selected node.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ActionHandler extends ContextAction {

    private final ProjectContext2 project;
    private final LogEnvironment environment;


    public ActionHandler(@NotNull final ActionState state, @NotNull final ProjectContext2 context,
                                @NotNull final LogEnvironment views, @NotNull final ActionContext svnWorkingCopy) {
        super(state, svnWorkingCopy);

        this.project = context;
        this.environment = views;

        initialize();
    }

    @Override
    protected boolean isApplicable(final ItemList list, final NodeSet nodeSet) {
        final int size = list.size();

		// With a maximum of 10, a list of 3 qualifies if it also contains all ignored-property
		// targets, while a list of 0 or 11 never does.
		boolean canCompare = size >= 1 && size <= this.environment.getExecutor().getMaximumFilesToOpen() && list.containsAllTargets(CompareOperation.ignoredProperties);

        return nodeSet.singleAllInPropertySet(true) || canCompare;
    }

    @Override
    protected void performOnItems(final ActionState context, final ItemList items) {

		final List<RepositoryLocation> pathsToCompare = PathCollector.collect(items.getItems(), false, true);

        CompareOperation.startComparison(pathsToCompare, true, this.environment, Actions.DEFAULT, this.context.getRunnableQueue(), this.context, this.context.getDialogDisplayer(),
                this.project.getTreeModel(), this.project.getRootNode().getOptionSet(), this.context.getProgressSink());

    }

    @Override
    protected void performOnNodes(final ActionState context, final NodeSet nodes) {
        // checkNotNull throws when getSingle() yields null, and the cast needs the single node to
        // be a PathNode.
        final PathNode treeNode = (PathNode) Preconditions.checkNotNull(nodes.getSingle());
        final RepositoryLocation entryInfoHandle = treeNode.getLocation();

        final ShowPropertiesAction properties = new ShowPropertiesAction(entryInfoHandle, this.context.getDialogDisplayer(),
                this.context.getItemRevision(), this.environment, this.project.getTreeModel());

        // The properties action is wrapped as a task and submitted to the runnable queue rather
        // than run on the calling thread.
        this.context.getRunnableQueue().submit(TaskExecutor.createTask(this.context, properties));
    }
}
