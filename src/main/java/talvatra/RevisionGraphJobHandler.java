/*
 * Carries out the revision graph action for one selected item. The action is offered only for a
 * single flagged item or a single node, and open() is the one path every selection kind leads to.
 * open() reads the working copy's URL, repository root, revision and node kind in a background
 * task. The step that task returns asks where the graph starts, and the chosen start goes to
 * RevisionGraphBuilder2 on the same runnable queue. The factory declines to build the action at
 * all when the prefs report the graph unavailable, so callers must handle a null result.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Selection action that opens the revision graph of a single file or directory, as the log window's revision graph does: asks
 * for the URL the graph starts at, then builds the graph in the background. It exists only while the licence opens the graph.
 */
public final class RevisionGraphJobHandler extends SelectionAction {
    private final MessageTextPanelFactory fileSystem;
    private final ContextFactory configStore;
    private final ProjectDefaultsFile dataSource;
    private final CredentialsStore settings;
    private final RepositoryContext3 credentials;
    private final ProjectContext2 workspace;
    private final LogEnvironment logEnvironment;

    /** Null when the licence keeps the revision graph closed. */
    @Nullable
    public static RevisionGraphJobHandler create(@NotNull ActionState actionState, @NotNull ProjectContext2 workspace, @NotNull LogEnvironment logEnvironment, RepositoryContext3 credentials,
                                                 @NotNull ActionContext context, MessageTextPanelFactory fileSystem, @NotNull ContextFactory configStore,
                                                 @NotNull ProjectDefaultsFile dataSource, @NotNull CredentialsStore settings) {
        // No instance is built here, so nothing is initialized or registered for an unavailable
        // graph.
        if (!context.getPrefs().isAvailable()) {
            return null;
        }
        return new RevisionGraphJobHandler(actionState, workspace, logEnvironment, credentials, context, fileSystem, configStore, dataSource, settings);
    }

    private RevisionGraphJobHandler(@NotNull ActionState actionState, @NotNull ProjectContext2 workspace, @NotNull LogEnvironment logEnvironment, RepositoryContext3 credentials,
                                    @NotNull ActionContext context, MessageTextPanelFactory fileSystem, @NotNull ContextFactory configStore,
                                    @NotNull ProjectDefaultsFile dataSource, @NotNull CredentialsStore settings) {
        super(actionState, context);
        this.credentials = credentials;
        this.workspace = workspace;
        this.logEnvironment = logEnvironment;
        this.fileSystem = fileSystem;
        this.configStore = configStore;
        this.dataSource = dataSource;
        this.settings = settings;
        // Called only after every field is assigned, so any override of this class that
        // initialize() reaches sees them set.
        initialize();
    }

    /** One versioned file or one directory. */
    @Override
    protected boolean isApplicable(@NotNull ItemList itemList, @NotNull NodeSet nodeSet, @NotNull NodeSelection nodeSelection) {
        // Reads as (all flagged and exactly one item) or (the node set passes
        // isSingleAllowed(true)), because && binds tighter than ||.
        return itemList.hasItemsAllFlagged() && itemList.isSingle() || nodeSet.isSingleAllowed(true);
    }

    @Override
    protected void performOnSelection(@NotNull ActionState action, @NotNull NodeSelection nodes) {
        // Each of the three entry points hands its one item to open(), which returns without
        // action when it gets null.
        open(nodes.getTarget());
    }

    @Override
    protected void performOnNodes(@NotNull ActionState action, @NotNull NodeSet nodes) {
        open(nodes.getSingle());
    }

    @Override
    protected void performOnItems(@NotNull ActionState action, @NotNull ItemList items) {
        open(items.getSingle());
    }

    /** Reads the item's URL, repository root and revision from its working copy, then asks where the graph starts. */
    private void open(@Nullable SelectionItem item) {
        if (item == null) {
            return;
        }
        // The target is taken from the item's working path and is captured by the background task.
        final RepositoryLocation target = item.getWorkingPath().getTarget();
        // Built on the calling thread before the task is queued, so both the prompt and the graph
        // builder share this one context.
        final LogContext logContext = LogContext.createForTarget(this.context, this.workspace.getFileSet(), this.workspace.getRootNode(), this.context, this.logEnvironment,
                this.credentials, this.fileSystem, this.configStore, this.dataSource, this.settings);
        // Kept in a local so the later callback can queue the graph builder on the same queue.
        final RunnableQueue queue = this.context.getRunnableQueue();
        // The working-copy lookups run with the task's client, away from the calling thread,
        // before any prompt is shown.
        queue.enqueue(TaskExecutor.schedule(this.context, (client, progress, cancel) -> {
            final SvnUrl url = ConflictInfoReader.getRequiredUrlForTargetNode(target, client);
            final SvnUrl root = ConflictInfoReader.getRequiredRepositoryRoot(target.getFile(), client);
            final long revision = LogTaskPerformer.revisionOf(client, target);
            // The node kind follows the file on disk: a directory gives DIR, anything else FILE.
            final NodeKindType kind = target.getFile().isDirectory() ? NodeKindType.DIR : NodeKindType.FILE;
            // The task's result is a further step that receives a displayer and opens the start
            // prompt with it.
            return displayer -> MergeStarter.start(false, url, logContext, kind, result -> {
                Hit hit = (Hit) result;
                // The hit's flag must be a Boolean. Its value is passed both as the builder's flag
                // and to MergeGraphCallback, so the two always agree.
                boolean children = ((Boolean) hit.getFlag()).booleanValue();
                // The graph is anchored at the working copy's URL and revision, and it starts from
                // the URL the user picked in the hit.
                queue.enqueue(new RevisionGraphBuilder2(RevisionedItem.create(url, Long.valueOf(revision)), (SvnUrl) hit.getUrl(), null, root, children,
                        new MergeGraphCallback(children, logContext.getEnvironment().getOptions(), null), logContext, this.context.getItemRevision(), displayer));
            }, displayer);
        }));
    }
}
