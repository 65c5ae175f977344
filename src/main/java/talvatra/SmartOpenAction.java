/*
 * Action named "smart open" that chooses one of four handlers for the single selected entry, based
 * on its status. Added or copied entries start a ConflictSolveTask. Entries that pass isMergeable
 * start a comparison over the selected items. Modified directories open a change comparison when
 * the preferences view is visible. Modified, deleted or replaced entries open their files. The
 * checks run in that order and the first match returns, so a modified directory with the view
 * hidden falls through to opening files.
 */
package talvatra;

public final class SmartOpenAction
        extends Action {
    private final ProjectContext2 context;
    private final FileOpenContext sourceSelector;
    private final CompareContext resultSink;
    private final ConflictSolverServices revisionProvider;
    private final ViewContext preferences;
    private final ActionContext model;
    private final MessageTextPanelFactory viewer;

    public SmartOpenAction(final ProjectContext2 context, final FileOpenContext sourceSelector, final CompareContext resultSink, final ConflictSolverServices revisionProvider, final ViewContext preferences, final ActionContext model, final MessageTextPanelFactory viewer) {
        this.context = context;
        this.sourceSelector = sourceSelector;
        this.resultSink = resultSink;
        this.revisionProvider = revisionProvider;
        this.preferences = preferences;
        this.model = model;
        this.viewer = viewer;
        this.setName("smart open");
    }

    @Override
    protected void perform() {
        final ActionState selection = this.model.getSelection();
        // An empty selection, or a list without a single entry, does nothing.
        if (selection.isEmpty()) {
            return;
        }
        final ItemList items = selection.getItemList();
        final Entry entry = items.getSingle();
        if (entry == null) {
            return;
        }
        if (this.isAddedNode(entry)) {
            // The model fills two consecutive parameters, and the option set comes from the
            // project's root node.
            final ConflictSolveTask task = new ConflictSolveTask(entry.getLocation(), this.model, this.model, this.revisionProvider, this.model.getTree(), this.context.getRootNode().getOptionSet());
            TaskExecutor.execute(this.model, task);
            return;
        }
        if (this.isMergeable(entry)) {
            // The comparison covers every selected item, not just the single entry.
            CompareOperation.startComparison(PathCollector.collect(items.getItems(), false, true), true, this.resultSink, Actions.DEFAULT, this.model.getRunnableQueue(), this.model, this.model.getTree(), this.context.getTreeModel(), this.context.getRootNode().getOptionSet(), this.model.getRevisionInfo());
            return;
        }
        if (this.isMergeTarget(entry) && this.preferences.isVisible()) {
            ChangeCompareAction.perform(entry, this.context, this.resultSink, this.model.getRevisionInfo(), this.model);
            return;
        }
        if (this.isPatchable(entry)) {
            OpenFilesHandler.openFiles(PathCollector.collect(items.getItems(), false, true), this.sourceSelector, this.context, this.model, this.viewer);
        }
    }

    private boolean isAddedNode(final Entry entry) {
        return entry.getStatus() == Sets.ADDED || entry.getStatus() == Sets.COPIED;
    }

    private boolean isMergeable(final Entry entry) {
        final Sets kind = entry.getStatus();
        // Modified and deleted entries are excluded even if ignoredProperties contains them, so
        // they reach the later checks.
        return kind != Sets.MODIFIED && kind != Sets.DELETED && CompareOperation.ignoredProperties.contains(kind);
    }

    private boolean isMergeTarget(final Entry entry) {
        return entry.getStatus() == Sets.MODIFIED && entry.getNodeKind() == NodeKind.DIRECTORY;
    }

    private boolean isPatchable(final Entry entry) {
        final Sets kind = entry.getStatus();
        // Replaced entries reach only this check, because the earlier checks never match them
        // unless ignoredProperties contains REPLACED.
        return kind == Sets.MODIFIED || kind == Sets.DELETED || kind == Sets.REPLACED;
    }
}
