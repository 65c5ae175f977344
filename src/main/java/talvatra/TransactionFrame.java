/*
 * A window that lists the revisions of the watched repository locations. createControl builds the
 * revision table, the status panel and the details panel. initContent then builds the layout
 * manager from them and registers the row actions, and configureShell and createHeaderControl use
 * that manager, so they must come after initContent. Refreshes go through the shared refresh
 * coordinator. New log entries reach the table at once and, while the window is shown, are queued
 * as RefreshLogRunnables in pendingRunnables to be marked as seen. onClose unregisters from events
 * and from the coordinator and tells the window listeners.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TransactionFrame extends BaseFrame implements SelectionSource, WorkingCopyHolder, LogTarget, RefreshRequester, ReloadableView, ViewHost, SettingsManager, ItemHost, ChangeListener, WatchedLocationsView, FileRange, Repository, SettingsListener, ViewSettingsSource, RevisionNavigator, UrlConfigurator, FrameModel {
  /**
   * RefreshLogRunnable compares its count of runs in a row with an active window against this
   * value.
   */
  static final int MARK_AS_SEEN_AFTER = Constants.getInt("transactionFrame.markAsSeenAfter", 1, 24 * 60 * 60, 5);
  /**
   * Once more than this many runnables are queued, refreshLogEntries drops the oldest before
   * adding a new one.
   */
  private static final int MAX_RUNNABLES = Constants.getInt("transactionFrame.maxRunnables", 1, 100, 20);
  static final Logger log = LoggerFactory.getLogger("transactions");
  private final DialogDisplayer eventBus = Environment.current().bind(this);
  private final ViewContext2 sessionController;
  private final TransactionLayouts changeSetHolder = new TransactionLayouts();
  private final TableStateHolder tableState = new TableStateHolder();
  private final AbstractProgressMonitor progressMonitor;
  private final LogContext actionsHolder;
  /**
   * Shared with RefreshLogRunnable, which reaches the session's seen revisions through it.
   */
  final FrameServices context;
  private final RefreshCoordinator refreshCoordinator;
  private final LogEnvironment dataProvider;
  /**
   * Receives the entries once they are marked as seen, and onIdle once no runnable is left.
   */
  final TransactionListener listener;
  private final ToolbarHolder toolbarHolder;
  private final FilterState filterState;
  private final RefreshFilter refreshFilter;
  private final MessageTextPanelFactory settings;
  private final ProjectLink projectLink;
  /**
   * Runnables waiting to mark entries as seen, oldest first. A runnable no longer listed stops at
   * its next run, and a disposed shell clears the list.
   */
  final List pendingRunnables = new ArrayList();
  /** Told when the window closes. */
  private final List windowListeners = new ArrayList();
  /** Told of each change of the window's selection. */
  private final List dispatchers = new ArrayList();
  private RevisionPanel2 tableController;
  /**
   * Set in createContent from the table state; the builders and RefreshTimer use it.
   */
  TransferPanel statusBar;
  private DetailsPanel detailsPanel;
  /**
   * Built in initContent; methods that use it need initContent to have run.
   */
  private TransactionFrame2 layoutManager;
  /** Adds dropped items' locations to the watched ones; the Add Repository command adds the project window's selected item through it. */
  private AddWatchedLocationAction addLocation;
  /** Set when the watched locations were configured anew, so that the next refresh reads them. */
  private boolean configurationChanged;

  /**
   * Builds the edit-log-message action; the refresher is wrapped in a RefreshListener, so a load
   * leads to a later LOG refresh.
   */
  @Nullable
  public static ActionBase create(DetailsPanel detailsPanel, RefreshRequester refresher, MessageTextPanelFactory messageFactory, LogCache holder, ChangeNotifier changeNotifier, DialogDisplayer eventBus) {
    return EditLogMessageAction.create(detailsPanel, new RefreshListener(refresher), holder, changeNotifier, messageFactory, eventBus);
  }

  /**
   * The context must report ready, or the precondition check fails. The frame registers for the
   * context's events here and unregisters in onClose.
   */
  public TransactionFrame(@NotNull FrameServices context, TransactionListener listener, @NotNull RefreshCoordinator refreshCoordinator, OptionSet2 options) {
    super(options, "transactions");
    Preconditions.check(context.isReady());
    this.context = context;
    this.refreshCoordinator = refreshCoordinator;
    this.listener = listener;
    this.projectLink = context.getServices().lookup("project");
    // The table state serves as the monitor's progress scope. The same monitor is passed twice to
    // the toolbar and is stopped in onClose.
    this.progressMonitor = new RefreshTimer(this, this.tableState);
    WindowFactoryApi windowFactory = ChildFrame.create(context.getOptions());
    this.filterState = new FilterState(context.getSession().getSeenRevisions(), context.getLayoutsConfig(), context.getFilterSettings());
    this.toolbarHolder = new ToolbarHolder(this.progressMonitor, this.progressMonitor, new ViewNotifier(this, this.eventBus));
    this.sessionController = context.createViewContext(this, this.eventBus);
    this.dataProvider = new TransactionEnvironment(context, context.getFactoryHolder(), context.getLogOptions());
    this.settings = context.getMessageFactory();
    this.refreshFilter = new RefreshFilter(this.filterState);
    context.getEvents().register(this);
    this.actionsHolder = LogContext.createForAll(context.getOptionsHolder(), this.dataProvider, context.createLogSource(this, this, new AddedLogSource(), this.sessionController.getRepositoryProvider()),
            windowFactory, context.getNodeFactory(), this, this.settings, this.sessionController.getCredentials(), context.getProjectDefaults(), context.getConfig());
    setTitle(TransactionTexts.getTransactionsLabel());
  }

  @Override
  @NotNull
  public ItemRevision createLogEntryBuilder() {
    // Both builder methods make the same call and pass statusBar, so they belong after
    // createContent.
    ItemRevisionBuilder builder = this.context.getBuilderFactory().create(this.statusBar, this.eventBus, this.sessionController.getCredentials(), this.context.getState(), this.context.getTaskRunner());
    return builder;
  }

  @Override
  public RefreshSource createRefreshSource() {
    return this.context.getBuilderFactory().create(this.statusBar, this.eventBus, this.sessionController.getCredentials(), this.context.getState(), this.context.getTaskRunner());
  }

  @NotNull
  protected Composite createContent(@NotNull Composite composite) {
    Composite content = SwtUtil.createComposite(composite);
    // No working copy is bound to this window, so the lists are shown as unrelated to one.
    ChangeStateResolver groups = new ChangeStateResolver(new RevisionIndex(), Collections::emptySet, this.context.getApplication(), false);
    this.tableController = new RevisionPanel2(this.filterState, this.changeSetHolder, groups, this, new AddedLogSource(), this, null, this, null, this.context.getFactoryHolder(), content);
    this.tableController.setActive(true);
    this.addLocation = AddWatchedLocationAction.create(this.tableController.getTreeView(), this, this.sessionController, this.eventBus);
    // The action starts from the session's current watched locations.
    this.addLocation.setWatchedLocations(this.context.getSession().getWatchedLocations());
    this.toolbarHolder.setControl(this.tableController.getControl());
    ProjectActionFactory actionFactory = new ProjectActionFactory(this.context.getServices(), this.projectLink);
    // Creating the table also creates the panel that statusBar takes next, so this order is
    // needed.
    Control tableControl = this.tableState.createTable(this, actionFactory, content);
    this.statusBar = this.tableState.getPanel();
    // The details panel receives statusBar, so it must be built after the line above.
    this.detailsPanel = new DetailsPanel(this.tableController, this, null, this, this.statusBar, this.context.getTaskRunner());
    this.toolbarHolder.setDetailsPanel(this.detailsPanel);
    RowLayout rowLayout = RowLayout.create(content);
    rowLayout.prepare();
    // Rows from the top: the revision table, the project action's control, then the table state's
    // control.
    rowLayout.add(this.tableController.getControl(), rowLayout.topAnchor(), 0);
    rowLayout.add((Control) actionFactory.getProjectAction().createControl(content), rowLayout.middleAnchor(), 0, false, false, true, true);
    rowLayout.add(tableControl, rowLayout.bottomAnchor(), 0);
    return content;
  }

  @Override
  protected void initContent(Shell shell) {
    // Needs detailsPanel and tableController from createContent.
    this.layoutManager = new TransactionFrame2(this, this, this.detailsPanel, this.settings, this.eventBus, this, this.changeSetHolder.createLayoutItems(this.tableController, (ActionContext) this.context.getState()), this.refreshCoordinator, this.progressMonitor, this.toolbarHolder, this.toolbarHolder, this.dataProvider, this.context, this.sessionController, this);
    this.tableController.bindActions(new TransactionRowMenu(this.layoutManager));
    this.tableController.addAction(this.layoutManager.getConfigureAction());
    this.layoutManager.addAction(MainActions2.selectAllAction, new SelectAllAction(this.tableController.getTreeView()));
    this.layoutManager.addAction(ActionIds.transactionAdd, new AddSelectedLocationAction((ProjectWindow) this.context.getState(), this.addLocation));
    this.layoutManager.addAction(MainActions.markAsKnownAction, new MarkAsKnownAction(TransactionTexts2.markAsKnownLabel(), this::getSelectedChangeLists, this.context.getSession()));
    this.layoutManager.addAction(MainActions.markAllAsKnownAction, new MarkAsKnownAction(TransactionTexts2.markAllAsKnownLabel(), this::getShownChangeLists, this.context.getSession()));
    // All actions are added before initialize is called.
    this.layoutManager.initialize();
  }

  @Override
  protected void configureShell(@NotNull Shell shell) {
    this.layoutManager.install(this);
    TransactionMenuBar.install(this.layoutManager.getActionRegistry(), shell);
  }

  @Override
  protected Control createHeaderControl(@NotNull Shell shell) {
    return this.layoutManager.createHeaderControl(shell);
  }

  @Override
  public DialogDisplayer getEventBus() {
    return this.eventBus;
  }

  @Override
  public ViewHost getSelf() {
    return this;
  }

  @Override
  public boolean isTransient() {
    return false;
  }

  @Override
  public boolean hasChangeSets() {
    // True once at least one location is watched.
    return this.context.getSession().getWatchedLocations().getLocations().size() > 0;
  }

  @Override
  public List getSubItems() {
    return Collections.emptyList();
  }

  @Override
  public LogContext getTaskManager() {
    return this.actionsHolder;
  }

  @Override
  public ChangeSetStore getDataProvider() {
    return this.context.getSession().getCatalog();
  }

  @Override
  public void applyRefreshState(Map logEntries, Map changedPaths) {
    // The filter turns the raw entries into the groups, filter text and flag that are shown.
    // Whatever the two conditional setFlag calls set, the flag ends as nextState.getFlag().
    RefreshState nextState = this.refreshFilter.filter(logEntries, changedPaths);
    this.tableController.setFilterText(nextState.getFilterText());
    this.tableController.updateGroups(nextState.getGroups(), nextState.getChangedPaths());
    if (nextState.isUpdateOptions()) {
      // The session's seen revisions take the filter state's entries, not the raw ones passed in.
      context.getSession().getSeenRevisions().setLogEntries(this.filterState.getLogEntries());
      this.tableState.setFlag(true);
    }
    if (nextState.isClearFlag()) {
      this.tableState.setFlag(false);
    }
    this.layoutManager.getSettingsModel().applyGroups(nextState.getGroups());
    this.tableState.setFlag(nextState.getFlag());
  }

  @Override
  public Set getExpandedPaths() {
    return this.filterState.getExpandedPaths();
  }

  @Override
  public Set getSelectedPaths() {
    return this.filterState.getSelectedPaths();
  }

  @Override
  public void refreshLogEntries(Map logEntries, Map changedPaths) {
    // Must run on the event thread. A queued runnable makes its first attempt at once, and the
    // table and details update whether or not the window is shown.
    Environment.assertInEdt();
    if (isDisposed()) {
      return;
    }
    if (isLogging()) {
      Runnable runnable = new RefreshLogRunnable(this, logEntries, changedPaths);
      log.info("setRefreshLogEntries " + Describer.describe(runnable));
      // With MAX_RUNNABLES at 20 and 21 queued, the oldest is removed and the new one brings the
      // count back to 21; the removed runnable logs itself as obsolete when it next runs.
      if (pendingRunnables.size() > MAX_RUNNABLES) {
        TransactionFrame.log.info("removing too much runnables");
        this.pendingRunnables.remove(0);
      }
      this.pendingRunnables.add(runnable);
      runnable.run();
    }
    this.tableController.updateGroups(logEntries, changedPaths);
    this.detailsPanel.refresh();
  }

  @Override
  public void refresh() {
    // Called when the watched locations or their settings changed, so the logs are read anew.
    this.configurationChanged = true;
    refresh(RefreshKind.ALL, true);
  }

  @Override
  public void refresh(RefreshKind reason, boolean force) {
    // Unforced refreshes always pass; forced ones pass only while the filter is active or after
    // the configuration changed. Passing clears the configuration flag, and the coordinator is
    // always called with true.
    if (this.filterState.isActive() || !force || this.configurationChanged) {
      this.configurationChanged = false;
      this.refreshCoordinator.refresh(this, reason, true);
    }
  }

  @Override
  public void clearSelection() {
    // Only turns off the table's loading state.
    this.tableController.setLoading(false);
  }

  @Override
  @Nullable
  public SvnUrl wrapSelection(SvnUrl url) {
    // Returns null for every url.
    return null;
  }

  @Override
  @NotNull
  public TagBranchLayouts getSettingsHolderLayouts() {
    TagBranchLayouts layouts = context.getLayoutsConfig();
    return layouts;
  }

  public void handleChange(ChangeEvent event) {
    this.tableController.setLoading(false);
    // The dispatchers are copied first, so a dispatcher may add or remove dispatchers while it is
    // being told.
    for (Object dispatcher : new ArrayList(this.dispatchers)) {
      ((EventDispatcher) dispatcher).dispatch(event);
    }
  }

  @Override
  public void addDispatcher(@NotNull EventDispatcher dispatcher) {
    this.dispatchers.add(dispatcher);
  }

  @Override
  public void removeDispatcher(@NotNull EventDispatcher dispatcher) {
    this.dispatchers.remove(dispatcher);
  }

  /** The entries are shown again in the current layout. */
  @Override
  public void onChange() {
    refresh(RefreshKind.LAYOUT, false);
  }

  /** The program's settings changed: the entries are shown again with them. */
  @Override
  public void settingsChanged() {
    refresh(RefreshKind.LAYOUT, false);
  }

  /** Only the configuration flag is known: it makes the next refresh read the logs anew. */
  @Override
  public void setProperty(@NotNull FrameModelProperty property, boolean value) {
    if (property == FrameModelProperty.CONFIGURATION) {
      this.configurationChanged = value;
    }
  }

  /** The columns and details the revisions panel shows, as the user set them. */
  @Override
  @NotNull
  public DisplaySettings getDisplaySettings() {
    return this.context.getSession().getDisplaySettings();
  }

  /** The revisions wait for the log cache while some watched URL is not cached yet. */
  @Override
  public boolean isIndexRequired() {
    return !this.context.getTransactionCache().getUncachedUrls().isEmpty();
  }

  /** The index is the log cache, whose dialog opens. */
  @Override
  public void navigateTo(@NotNull NavigationTarget target, boolean focus) {
    // The target and focus are not used; with no log-cache action, nothing happens.
    Action logCache = this.layoutManager.getActionRegistry().getAction(TransactionFrameKeys.LOG_CACHE);
    if (logCache != null) {
      logCache.execute();
    }
  }

  /** No location is watched yet. */
  @Override
  public boolean isUnconfigured() {
    return this.context.getSession().getWatchedLocations().getLocations().isEmpty();
  }

  /** Opens the page where the watched locations are set up. */
  @Override
  public void configure() {
    this.layoutManager.getConfigureAction().execute();
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public void showDetails() {
    this.layoutManager.getViewModel().activate();
  }

  @Override
  protected void onOpen() {
    super.onOpen();
    // Deferred through runLater: a coordinator refresh, a forced LAYOUT refresh, layout selection
    // from the catalog's layouts, then the table leaves its loading state and the details refresh.
    Environment.runLater(() -> {
      this.refreshCoordinator.refresh(this, false);
      this.refreshCoordinator.refresh(this, RefreshKind.LAYOUT, true);
      this.changeSetHolder.selectLayout(this.context.getSession().getCatalog().getLayouts());
      this.tableController.setLoading(false);
      this.detailsPanel.refresh();
    });
  }

  @Override
  protected void onClose() {
    super.onClose();
    this.tableState.clear();
    this.layoutManager.dispose();
    this.context.getEvents().unregister(this);
    // Saves the key of the selected layout in the display settings.
    this.context.getSession().getDisplaySettings().setLayoutId(this.changeSetHolder.getSelectedLayoutKey());
    this.toolbarHolder.dispose();
    if (this.layoutManager.getDetailsView() != null) {
      this.layoutManager.getDetailsView().onClose();
    }
    this.refreshCoordinator.unregister(this);
    this.progressMonitor.stop();
    this.projectLink.dispose();
    // The listeners are copied first, so one may change the list during onClose.
    for (Object listener : new ArrayList(this.windowListeners)) {
      ((WindowListener) listener).onClose();
    }
  }

  /** The change lists of the table's selected rows. */
  private List getSelectedChangeLists() {
    List changeLists = new ArrayList();
    // Only rows whose value is a ChangeList are kept; all other rows are skipped.
    for (Object node : this.tableController.getTreeView().getSelectedNodes()) {
      if (((TreeNode) node).getValue() instanceof ChangeList) {
        changeLists.add(((TreeNode) node).getValue());
      }
    }
    return changeLists;
  }

  /** The change lists the window shows, of all its locations. */
  private List getShownChangeLists() {
    List changeLists = new ArrayList();
    // Each value of the filter state's log entries must be a List; the lists are joined in the
    // map's iteration order.
    for (Object group : this.filterState.getLogEntries().values()) {
      changeLists.addAll((List) group);
    }
    return changeLists;
  }

  /** Entries are marked as seen only while the window is shown. */
  private boolean isLogging() {
    Shell shell = getShell();
    // A null shell counts as not shown.
    return shell != null && shell.isVisible() && !shell.getMinimized();
  }

  /** The window's action under the key, or null when it has none. */
  @Nullable
  public Action getAction(@NotNull ActionKey key) {
    return this.layoutManager.getActionRegistry().getAction(key);
  }

  public void addWindowListener(@NotNull WindowListener listener) {
    this.windowListeners.add(listener);
  }

  @Override
  protected Point getDefaultSize() {
    return getInitialSize();
  }

  /** Opens at the size of the other main windows; packed to its content it shows no rows. */
  @Override
  protected Point getInitialSize() {
    // Fixed at 1000 by 700; getDefaultSize returns the same size.
    return new Point(1000, 700);
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull Composite parent) {
    Composite content = createContent(parent);
    return content;
  }

  @Override
  public void notifyChanged(Object event) {
    // The event is cast to ChangeEvent, so any other type throws ClassCastException.
    handleChange((ChangeEvent) event);
  }

  /** The window itself stands for the repository its panels choose locations in. */
  @Override
  @NotNull
  public Repository getRepository() {
    return this;
  }
}
