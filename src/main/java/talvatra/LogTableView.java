/*
 * Builds the log window's table view around a LogController. The constructor registers the table
 * item and the window's actions, refreshes the controller's data source and subscribes a
 * ReloadListener so each data change reloads the revision selection. It reads the controller's
 * table, selection action and data source, so the controller's filter and main panels must exist
 * before a view is created. initialize then keeps the table rows in step with the model, and
 * createContent wraps the view in a ToolbarBuilder whose layout depends on withMergeInfo.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class LogTableView extends LogView {
  /**
   * One cache shared by every LogTableView, so detach on any view clears it for all of them.
   */
  private static final RowCache rowCache;
  final boolean withMergeInfo;
  private final LogViewModel viewModel;
  private final LogTreeModel model;
  private final CheckList table;

  static {
    rowCache = new RowCache();
  }

  public LogTableView(final boolean withMergeInfo, final RevisionSelection selection, final LogContext context, final LogController controller, final LogDialog dialog, final LogEntriesLoader entriesLoader, final EntryLoadCallback loadCallback, final Frame frame, final ChangeNotifier notifier, final DialogDisplayer displayer) {
    // Derives the color scheme, view model and layout helper from the context and passes them to
    // the private constructor.
    this(withMergeInfo, selection, context, controller, dialog, entriesLoader, loadCallback, frame, notifier, displayer, context.getEnvironment().getAppearance().getColorScheme(), context.getEnvironment().getViewFactory().createModel(), context.getCredentials().createHelper());
  }

  private LogTableView(final boolean withMergeInfo, final RevisionSelection selection, final LogContext context, final LogController controller, final LogDialog dialog, final LogEntriesLoader entriesLoader, final EntryLoadCallback loadCallback, final Frame frame, final ChangeNotifier notifier, final DialogDisplayer displayer, final ColorScheme colorScheme, final LogViewModel viewModel, final LayoutHelper layoutHelper) {
    super(new LogWindowActions().getActionModel(), null, null, selection, context, loadCallback, context.getSettingsProvider(), dialog, withMergeInfo, frame, notifier, displayer);
    this.viewModel = viewModel;
    this.model = controller.getModel();
    this.table = controller.getTable();
    this.withMergeInfo = withMergeInfo;
    // The default item combines the controller's table with the view model's layout and columns
    // and the shared row cache.
    putItem(ItemKeys.DEFAULT, ItemKeys.create(controller.getTable(), viewModel.getLayout(), viewModel.getColumns(), LogTableView.rowCache, layoutHelper, displayer));
    putAction(LogViewModel.EXPORT, ExportAction.create(selection, dialog, notifier, displayer));
    // The open-history action is registered only when merge info is shown, matching the longer
    // tool bar in ToolbarBuilder.
    if (withMergeInfo) {
      putAction(LogViewModel.OPEN_HISTORY, OpenHistoryAction.create(selection, dialog.getLogView(), controller, notifier, displayer));
    }
    putAction(LogViewModel.SAVE_FILE_AS, new SaveFileAsAction(selection, context.getCredentials(), controller.getModel(), entriesLoader, dialog.getSaveDirectory(), displayer));
    putAction(LogActions.LOG, ReplaceAction.create(false, selection, notifier, displayer));
    putAction(LogActions.REVISION_GRAPH, MergeRevisionAction.create(true, selection, notifier, displayer));
    putAction(LogViewModel.AUTO_UPDATE, AutoUpdateToggleAction.create(selection, controller.getModel(), context.getEnvironment().getReportSettings()));
    putAction(LogViewModel.VIEW_RECURSIVE, new ViewRecursiveAction(dialog, selection));
    // The filter item is the controller's current selection action, which the tool bar lists under
    // FILTER.
    putItem(LogActions.FILTER, controller.getSelection());
    controller.refresh2();
    controller.addDataListener(new ReloadListener(this, selection));
  }

  /** From now on the view's table holds the model's entries, as they change. */
  public void initialize() {
    // Each model notification passes the model's current entries, taken with getEntries(false), to
    // the table's setRows.
    model.addListener(source -> getTable().setRows(model.getEntries(false)));
  }

  /** The tool bar of the change tree: with merge info the working-copy actions as well. */
  @NotNull
  public ToolbarLayout getToolbar() {
    return withMergeInfo ? getFullToolbar() : getMainToolbar();
  }

  /** The control of the log table, which takes the focus when the window opens. */
  public Control getTableControl() {
    return table.getControl();
  }

  /** The window closes: the row texts cached for copying its rows are no longer needed. */
  public void detach() {
    rowCache.clear();
  }

  /** Whether the log is shown flattened, as the log model says. */
  public boolean isFlat() {
    return model.isFlattened();
  }

  public void applyFilter(final Frame frame) {
    viewModel.apply(getToolbarSource(), frame);
  }

  @NotNull
  public ViewPart createContent(final Shell shell) {
    // The returned builder is also the ViewPart that LogController.setViewer recognizes to install
    // the table menu and update the tool bar.
    final ToolbarBuilder builder = new ToolbarBuilder(this, getToolbarSource());
    return builder;
  }
}
