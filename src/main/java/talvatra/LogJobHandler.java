/*
 * Action that opens the log for one selected item. isApplicable decides when it is offered. Each
 * perform hook reduces its selection to one item and calls startLogJob. That method builds a
 * LogContext for the project, shows the range dialog, and on OK stores the chosen range in the
 * context and schedules the log through runLog. The range settings live as long as this handler,
 * so each dialog starts from the choice made last time.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LogJobHandler extends SelectionAction {
    private final MessageTextPanelFactory fileSystem;
    private final ContextFactory configStore;
    private final ProjectDefaultsFile dataSource;
    private final CredentialsStore settings;
    private final RepositoryContext3 credentials;
    private final ProjectContext2 workspace;
    private final LogEnvironment logEnvironment;
    /** The range chosen the last time the log was started: at first all revisions. */
    private final RevisionRangeSettings2 rangeSettings = new RevisionRangeSettings2();

    /**
     * The LogTaskPerformer runs with a LogEntryLoaderFactory for the path's target as its
     * operation factory. The task is scheduled against the action context and enqueued on the
     * notifier, so the caller's thread does not wait for the log.
     */
    public static void runLog(WorkingPath path, LogContext logContext, ActionContext projectContext, ChangeNotifier notifier, DialogDisplayer displayer) {
        LogEntryLoaderFactory factory = new LogEntryLoaderFactory(false, path.getTarget());
        LogTaskPerformer logTask = new LogTaskPerformer(path.getTarget(), factory, displayer, logContext);
        notifier.enqueue(TaskExecutor.schedule(projectContext, logTask));
    }

    public LogJobHandler(@NotNull ActionState actionState, @NotNull ProjectContext2 workspace, @NotNull LogEnvironment logEnvironment, RepositoryContext3 credentials, @NotNull ActionContext context, MessageTextPanelFactory fileSystem, @NotNull ContextFactory configStore, @NotNull ProjectDefaultsFile dataSource, @NotNull CredentialsStore settings) {
        super(actionState, context);
        this.credentials = credentials;
        this.workspace = workspace;
        this.logEnvironment = logEnvironment;
        this.fileSystem = fileSystem;
        this.configStore = configStore;
        this.dataSource = dataSource;
        this.settings = settings;
        // The type is reset before initialize, so the first dialog opens with the default range
        // type.
        this.rangeSettings.resetType();
        initialize();
    }

    @Override
    protected boolean isApplicable(@NotNull ItemList itemList, @NotNull NodeSet nodeSet, @NotNull NodeSelection nodeSelection) {
        // Offered when any of the three holds: a single item whose items are all flagged, a single
        // allowed node, or a selection whose files are all added.
        boolean single = itemList.hasItemsAllFlagged() && itemList.isSingle();
        boolean directories = nodeSet.isSingleAllowed(true);
        boolean added = nodeSelection.allFilesAdded(true);
        return single || directories || added;
    }

    @Override
    protected void performOnSelection(@NotNull ActionState action, @NotNull NodeSelection nodes) {
        startLogJob(nodes.getTarget());
    }

    @Override
    protected void performOnNodes(@NotNull ActionState action, @NotNull NodeSet nodes) {
        startLogJob(nodes.getSingle());
    }

    @Override
    protected void performOnItems(@NotNull ActionState action, @NotNull ItemList items) {
        // Checks.notNull guards the single item here, while the other two hooks rely on the null
        // check in startLogJob.
        startLogJob(Checks.notNull(items.getSingle()));
    }

    private void startLogJob(SelectionItem item) {
        if (item == null) {
            return;
        }

        // Captured before the dialog opens and used later, in the OK callback, as the notifier
        // runLog enqueues on.
        RunnableQueue queue = this.context.getRunnableQueue();
        WorkingPath path = item.getWorkingPath();
        // The project's file set and root node are used as file set and parent frame. The action
        // context is passed both as repository target and as action context.
        LogContext logContext = LogContext.createForTarget(this.context, this.workspace.getFileSet(), this.workspace.getRootNode(), this.context, this.logEnvironment, this.credentials, this.fileSystem, this.configStore, this.dataSource, this.settings);
        DialogDisplayer displayer = this.context.getDialogDisplayer();
        // The log runs over the range the user chooses; its revisions are browsed at the item's URL.
        FixedRevisionSource revisions = new FixedRevisionSource(this.credentials);
        // A revision location is preselected only when the item has an entry and that entry has a
        // URL; otherwise the panel starts with nothing selected.
        if (item.getEntry() != null && item.getEntry().getUrl() != null) {
            revisions.setSelected(RevisionLocation.create(item.getEntry().getUrl(), null));
        }
        LogRangeDialog dialog = new LogRangeDialog(new RevisionRangePanel(false, revisions, this.credentials, displayer), this.rangeSettings, displayer);
        // Any option other than OK leaves the context without a range and starts nothing.
        dialog.open(option -> {
            if (option == DialogBase.OK) {
                // All revisions need no range: the log reaches back to the first one anyway.
                logContext.setRange(this.rangeSettings.getType() == RangeType.ALL ? null : dialog.getRange());
                LogJobHandler.runLog(path, logContext, this.context, queue, displayer);
            }
        });
    }
}
