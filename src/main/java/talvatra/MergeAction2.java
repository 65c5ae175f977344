/*
 * Context action that, for a single selected working-copy item or node, opens a dialog for merging
 * the difference between two repository sources and then runs that merge. The selection reaches
 * openMergeFor through performOnItems or performOnNodes. openMergeFor builds a MergeDialog that
 * shares this action's change tracker and listener set, and attaches a MergeDialogTask as its
 * completion. That task calls back into runMerge, which asks the dialog for a command, assembles a
 * MergeContext from the action's collaborators and the shared context, and hands both to
 * MergeSourceAction.startMerge together with the dialog's preview choice.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a dialog to merge the differences between two source trees into the
 * selected working copy.
 */
public final class MergeAction2 extends ContextAction {
    private final ProjectContext2 repositoryBrowser;
    private final MergeEnvironment workingCopyProvider;
    private final MergeSettingsHolder mergeContext;
    private final ConfigurableSource revisionProvider;
    private final ViewContext2 pathSelector;
    private final RepositoryContext3 mergeTarget;
    private final WindowFactoryApi statusSource;
    private final MenuItems menuItems;
    private final EventBus eventBus;
    /**
     * Passed to each dialog this action opens; the dialog binds its source panel to whatever this
     * tracker returns for the dialog's context.
     */
    private final ChangeTracker pendingWork = new ChangeTracker();
    /**
     * Passed to each dialog and, through it, to the merge command, which fires it after a
     * successful merge; each dialog adds itself while its contents exist and removes itself on
     * close.
     */
    private final Listeners listeners = new Listeners();


    public MergeAction2(@NotNull ActionState state, @NotNull ProjectContext2 repositoryBrowser,
                        @NotNull MergeSettingsHolder mergeContext, @NotNull ConfigurableSource revisionProvider,
                        @NotNull ViewContext2 pathSelector, @NotNull RepositoryContext3 mergeTarget,
                        @NotNull WindowFactoryApi statusSource, @NotNull MergeEnvironment selectionSource,
                        @NotNull MenuItems menuItems,
                        @NotNull EventBus eventBus, @NotNull ActionContext context) {
        super(state, context);

        // These checks enforce the @NotNull contract at run time; the number in each message is
        // the zero-based parameter position, so selectionSource reports 7 and context reports 10.
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (repositoryBrowser == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (mergeContext == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (revisionProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (pathSelector == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        if (mergeTarget == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        if (statusSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        }
        if (selectionSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
        }
        if (menuItems == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "8"));
        }
        if (eventBus == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "9"));
        }
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "10"));
        }
        this.repositoryBrowser = repositoryBrowser;
        // The MergeEnvironment parameter named selectionSource is stored as workingCopyProvider
        // and later goes into the MergeContext built by runMerge.
        this.workingCopyProvider = selectionSource;
        this.mergeContext = mergeContext;
        this.revisionProvider = revisionProvider;
        this.pathSelector = pathSelector;
        this.mergeTarget = mergeTarget;
        this.statusSource = statusSource;
        this.menuItems = menuItems;
        this.eventBus = eventBus;

        initialize();
    }

    /**
     * The two conditions are combined with |=, which is not short-circuit, so the item-list check
     * is evaluated even when the node check already succeeded; either one alone makes the action
     * applicable.
     */
    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodeSet) {
        // applicable to selected item and acceptable nodes
        boolean canApply = nodeSet.allFlagsMatch(true) && nodeSet.getSingle() != null;

        // applicable to selected item and acceptable item
        canApply |= items.allFlaggedAndMatch() && items.isSingle();

        return canApply;
    }

    @Override
    protected void performOnItems(ActionState state, @NotNull ItemList items) {
        if (items == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        Preconditions.check(items);
        // The cast throws ClassCastException if the single item is not an Entry.
        Entry item = (Entry) Preconditions.check(items.getSingle());
        openMergeFor(item);
    }

    @Override
    protected void performOnNodes(ActionState state, @NotNull NodeSet nodeSet){
        if (nodeSet == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        Preconditions.check(nodeSet);
        // Same pattern as performOnItems, but the single element must be a PathNode.
        PathNode node = (PathNode) Preconditions.check(nodeSet.getSingle());
        openMergeFor(node);
    }

    private void openMergeFor(@NotNull SelectionItem workingCopyItem) {
        if (workingCopyItem == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        DialogDisplayer dialogDisplayer = context.getTree();

        MergeDialog dialog = new MergeDialog(workingCopyItem, context, mergeContext, revisionProvider, pathSelector, mergeTarget, menuItems, dialogDisplayer, pendingWork, listeners);

        // The merge is not started here; the MergeDialogTask set as completion is what later calls
        // runMerge with this dialog and item.
        dialog.setCompletion(new MergeDialogTask(this, dialog, workingCopyItem));
    }

    /**
     * createCommand reads the fields that MergeDialog.saveState fills, so this relies on the
     * dialog having saved its state first. The item's location and path, the browser's file set
     * and the currently selected merge source go into the MergeContext.
     */
    void runMerge(MergeDialog dialog, SelectionItem workingCopyItem) {
        TwoSourceMergeCommand mergeCommand = dialog.createCommand(workingCopyItem);

        MergeContext runContext = new MergeContext(
            context, 
            workingCopyItem.getLocation(), 
            workingCopyItem.getPath(), 
            workingCopyProvider, 
            repositoryBrowser.getFileSet(), 
            context.getRunnableQueue(), 
            context.getPrefs(), 
            statusSource,
            context.getProgressSink(), 
            eventBus, 
            new ContextSource(context), 
            mergeContext.getSelectedSource(), 
            context.getRepository());

        // The dialog's preview choice is the second argument; the third is always true on this
        // path.
        MergeSourceAction.startMerge(mergeCommand, dialog.isPreviewRequested(), true, context, runContext);
    }
}
