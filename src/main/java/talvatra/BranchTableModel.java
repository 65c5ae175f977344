/*
 * Builds the branch list view. The constructor hands the window's action model and the context's
 * settings to LogView. It then registers the filter, search, branch selection, check box, radio
 * button, compare, merge, copy, delete, expand and menu actions, wired to the graph model and
 * selection. reload asks the source to refill the table, and createColumnConfigurer supplies the
 * context menu layout.
 */
package talvatra;

/**
 * Log view over a branch list source. sharedSettings is static, so every instance of this table
 * reads and writes the same FilterSettings.
 */
final class BranchTableModel extends LogView {
    private static final FilterSettings sharedSettings = new FilterSettings();
    /**
     * Source of the repository and URL for the filter action, and the object that refills the
     * table on reload.
     */
    private final BranchListSource source;

    public BranchTableModel(boolean flag, RevisionSelection selection, LogContext context, RevisionGraphModel model, AbstractLogFrame logFrame, BranchListSource source, ActionRegistry actions, Frame frame, ChangeNotifier notifier, DialogDisplayer dialogs, FilterData filterData) {
        super(new LogWindowActions().getActionModel(), null, null, selection, context, null, context.getSettingsProvider(), logFrame, flag, frame, notifier, dialogs);
        this.source = source;
        addAction(LogFilterAction.KEY, LogFilterAction.create(this.getComposite(), source.getRepository(), source.getUrl(), sharedSettings, filterData, dialogs));
        addAction(LogActions.FILTER, model.getSearchResult());
        addAction(BranchListSource.SELECT, new SelectBranchAction(selection, model, dialogs));
        // The log and revision graph entries go in as popup actions, built with true and false
        // respectively; all others are regular actions.
        this.addPopupAction(LogActions.LOG, ReplaceAction.create(true, selection, notifier, dialogs));
        this.addAction(BranchListSource.CHECK_BOX, new ModelCheckBox(model));
        this.addAction(BranchListSource.RADIO_BUTTON, new ModelRadioButton(model));
        this.addAction(BranchListSource.COMPARE, new CompareBranchAction(model, selection));
        this.addAction(BranchListSource.MERGE, new MergeBranchAction(model, selection, notifier, dialogs));
        this.addAction(BranchListSource.COPY, new CopyBranchAction(model, selection));
        this.addAction(BranchListSource.DELETE, DeleteBranchAction.create(model, selection, notifier, dialogs));
        this.addPopupAction(LogActions.REVISION_GRAPH, MergeRevisionAction.create(false, selection, notifier, dialogs));
        this.addAction(BranchListSource.EXPAND, new ExpandBranchAction(model, selection));
        this.addAction(BranchListSource.BRANCHES_MENU, logFrame.createItem("branches"));
    }

    public void reload(Frame frame) {
        // The source gets this table to fill, plus the frame passed to this call rather than the
        // one given to the constructor.
        this.source.reload(this.getTable(), frame);
    }

    public TableConfigurer createColumnConfigurer() {
        return new BranchColumnsConfigurer(this, this.getTable());
    }
}
