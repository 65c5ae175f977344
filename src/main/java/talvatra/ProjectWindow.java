/*
 * The main project window. It builds the shell's panels, menus and tool bar, keeps at most one
 * project open at a time, and answers the many context interfaces that its actions and views ask
 * for, mostly by delegating to the open project's ProjectState. The constructor wires the session,
 * the runnable queue, the tools and the panels. createMainContents creates the file table and the
 * busy overlay that most later methods rely on. createToolsMenu registers the commands into one
 * menu definition, which the menu bar, tool bar, Tools menu and context menus all read.
 * reloadProject and closeView swap the current project, its state and the table roots together on
 * the UI thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectWindow extends ParentFrame implements ProjectHost, ActionContext, ConfigOptionsProvider, ProjectContext2, ActivityListener, ProjectSettingsSupplier, TableContainer, ConfigurableSource {
  /**
   * The logger records project opening and closing at debug level, and a failed settings save as a
   * warning.
   */
  private static final Logger LOG = LoggerFactory.getLogger("talvatra.mainframe");
  /** The key of the window's size and position in the stored window bounds. */
  private static final String BOUNDS_KEY = "projectWindow";

  /**
   * The dialog displayer is built for this window in the constructor and is passed to the dialogs,
   * confirmations and actions that need a parent.
   */
  private final DialogDisplayer menuModel;
  private final RepositoryContext3 projectActions;
  final TreeModel treeModel;
  private final Statistics statistics;
  final ProjectFactory projectFactory;
  private final RefreshStatusWidget viewFactory;
  private final AbstractProgressMonitor statusBar;
  /**
   * The queue runs the project's tasks, such as the open task in reloadProject. isEditable and the
   * close confirmation ask whether it is busy, and disposeView shuts it down.
   */
  private final RunnableQueue viewController;
  final SelectionState selectionState;

  private final OutputPanelController projectMenu;
  final ProjectPanel projectPanel;

  /**
   * Panels and views share this kind source; the files, directories, changes, output and project
   * panels as well as the busy overlay receive it.
   */
  private final ItemKindSource panelStore = new ItemKindSource();

  final ProjectSession projectSession;
  final AppSettings appSettings;
  private final SelectionStatus viewState;
  private final FrameLayout frameLayout;
  private final SettingsChangeListener settingsListener;
  private final CleanupTasks cleanupTasks;
  private final ChangesView changesPanel;
  private final WorkingCopyChangeTracker changeTracker;
  private final ProjectTools projectTools;
  private final ProjectRoot projectRoot;
  private final LicenseState licenseState;
  private final ToolsAction toolsAction;
  /**
   * The refresh model is taken from the refresh widget in createMainContents, so it stays null
   * until the contents exist.
   */
  RefreshModel refreshModel;
  private PanelSwitcher projectHandler;
  private MenuContainer shellHolder;
  MenuContainer switchMenuContainer;
  /**
   * The Files panel's createPanelContents assigns this field; populateToolsMenu needs it set.
   */
  MenuContainer toolsMenuContainer;
  /**
   * createMainContents assigns the file table. getSelectionModel and every method that calls it
   * need the contents to be built first.
   */
  WorkingCopyTree fileTable;
  /**
   * initPanels creates the busy overlay. getActionState returns it, and beginActivity and
   * endActivity toggle it.
   */
  BusyOverlay busyOverlay;
  private ProjectLoader projectLoader;
  /**
   * initViews assigns the view holder, which onOpen and registerApplicationActions read for the
   * output view action.
   */
  ViewHolder viewHolder;

  /**
   * This flag is true while a project is open: reloadProject sets it, refresh recomputes it from
   * currentProject, and closeView clears it.
   */
  private boolean active;
  /** Refreshes the transactions window after the window's commands; set once the menus are registered. */
  @Nullable
  private TransactionRefresher transactionRefresher;

  /**
   * The current project is null while no project is open. getFileSet, supplyProjectSettings and
   * getConfigOptions fall back to empty or default values in that case.
   */
  private Project currentProject;
  /**
   * The open project's state is replaced in reloadProject and disposed and nulled in closeView;
   * several getters go through getState, which also requires a working copy root.
   */
  ProjectState projectContext;

  /**
   * create constructs the window and then builds it. On platforms that need it, a redraw of the
   * tool bars is posted with asyncExec, so it runs after the events already queued on the display.
   */
  public static ProjectWindow create(ProjectFactory provider) {
    final ProjectWindow mainFrame = new ProjectWindow(provider);
    mainFrame.build();

    if (Platform.requiresToolBarRedraw()) {
      mainFrame.getFrameControl().getDisplay().asyncExec(new ToolBarRedrawTask(mainFrame));
    }

    return mainFrame;
  }

  private ProjectWindow(ProjectFactory provider) {
    super(provider.getApplication(), "projectWindow");
    // The dialog displayer is created first because ViewSettingsListener and many dialogs built
    // later take it.
    this.menuModel = Environment.getInstance().createDialogDisplayer(this);

    this.appSettings = AppSettings.getInstance();

    this.projectFactory = provider;

    final SettingsStore2 settingsStore = provider.getSettingsStore();
    // The tree model combines the global tree settings with the tool bar's icons.
    this.treeModel = new TreeModel(settingsStore.getGlobalSettings().getTreeSettings(), provider.getToolbar().getMenuSupport().getIcons());

    final SettingsData projectSettings = settingsStore.getProjectSettings();

    cleanupTasks = new CleanupTasks();

    final ProgressSink progress = provider.getProgressSink();

    projectTools = new ProjectTools(this, projectSettings, settingsStore.getDisplaySettings(), provider.getToolbar(),
        settingsStore.getGlobalSettings(), settingsStore.getRepositorySettings(), provider.getAuthManager(), provider.getSshSettings(),
        provider.getLicenseManager(), progress, provider.getTimeSettings(), settingsStore.getToolSettings(), provider.getHookSettings());

    final FrameBuilder frameBuilder = provider.getFrameBuilder();

    // The project root comes from the frame builder; the licence state and the status control
    // panel both attach to it.
    this.projectRoot = frameBuilder.createRoot("project");
    this.licenseState = new LicenseState(frameBuilder, this.projectRoot);

    this.viewFactory = new RefreshStatusWidget(provider.getRefreshSupport());
    this.viewState = new SelectionStatus(this.viewFactory);

    this.statusBar = new StatusBarMonitor(this, this.viewFactory);

    // The session's connection limit and authentication come from the project settings. Progress
    // reaches the application's sink both directly and through a relay adapter.
    this.projectSession = new ProjectSession(this, projectSettings.getConnectionSettings().getLimit(), projectSettings.getAuthSettings(),
        this.getActionContext(), provider, provider.getWorkingCopyRegistry(), progress,
        new ProgressRelay(new ProgressSinkAdapter(provider.getProgressSink()), 5),
        provider.getRefreshSupport(), licenseState);

    final ViewSettingsListener actionUpdater = new ViewSettingsListener(this, this.menuModel);

    // The queue is created over the session, and the session is started only afterwards. closeView
    // stops the session again and reloadProject restarts it.
    this.viewController = RunnableQueue.create(this.projectSession, actionUpdater);
    this.projectSession.start();

    this.selectionState = new SelectionState(projectSettings.getRoot());
    this.projectMenu = new OutputPanelController(this.projectTools, this.getActionContext());
    this.projectActions = provider.createRepositoryContext(this, this, this, this.projectTools);

    // The changes view reads the project settings lazily through supplyProjectSettings, so it sees
    // the settings of whichever project is current, or null.
    this.changesPanel = new ChangesView(null, null, this, this::supplyProjectSettings, this.projectTools.getSettingsListeners());

    ViewContext2 viewContext = provider.createViewContext(this, this.menuModel);

    this.projectPanel = new ProjectPanel(this, this.projectTools, this.getFileSet(), projectSettings.getOutputSettings(),
        viewContext, provider.getFrameBuilder(), provider.getCompareSettings(), provider.getCommitSettings(),
        provider.getTagBranchLayouts(), provider.getTimeSettings(), projectSettings.getAuthSettings(), projectActions,
        this, provider.getToolsRegistry(), actionUpdater, this.projectRoot, projectSettings);

    // createPurchasePanel yields null unless the licence is a foundation or demo licence, so
    // FrameLayout may receive no purchase action.
    this.frameLayout = new FrameLayout(this.treeModel, provider.getFrameSettings(), this.createPurchasePanel(),
        provider.getSettingsStore().getToolSettings(), this);
    this.statistics = new Statistics(this, provider.getTransferStatistics(), this.getFileSet(), this.projectSession, this.getActionContext());

    // The window listens on its own queue for activity; beginActivity and endActivity below answer
    // that listener.
    this.viewController.addListener(this);
    this.changeTracker = new WorkingCopyChangeTracker(this.projectSession, provider.getChangeSettings(), progress, this.projectTools.getConnectionListener());
    this.cleanupTasks.add(new CleanupListener(this));

    this.toolsAction = new ToolsAction(this, provider.getSettingsStore().getToolSettings());
    // The tools action is registered with the factory here and unregistered again in disposeView.
    provider.register(toolsAction);

    this.settingsListener = new SettingsChangeHandler(this);
    // The settings listener follows the tag and branch layouts; disposeView removes it so the
    // factory does not keep calling a closed window.
    provider.getTagBranchLayouts().addListener(this.settingsListener);

    this.postInit();
  }

  @Override
  protected Control createShellContents(@NotNull final Shell shell) {
    // The holder is created before the superclass builds the contents, so frameLayout has its menu
    // holder in place from the start.
    shellHolder = MenuContainer.create(shell);
    frameLayout.setMenu(shellHolder);

    // The tool bar stays on top; the window's panels fill the shell below it.
    return super.createShellContents(shell);
  }

  @Override
  public boolean isEditable() {
    // isEditable reports whether the runnable queue is busy. getFrameStyle and setStatus use it to
    // show the busy style and to warn before closing.
    return this.viewController.isBusy();
  }

  @Override
  public FileSet getFileSet() {
    // Without a project, each call returns a new, empty FileSet rather than null.
    return this.currentProject != null ? this.currentProject.getFileSet() : new FileSet();
  }

  @Override
  public void clearSelection() {
    // Clearing the selection closes the whole project view through closeView.
    this.closeView();
  }

  @NotNull
  protected Composite createMainContents(@NotNull Composite parent) {
    // The file table is created before any panel is added because the Files panel reads the
    // owner's fileTable while it builds its contents.
    final Composite panel = SwtUtil.createComposite(parent);

    projectHandler = new PanelSwitcher(panel);

    ColumnSet columns = new ColumnSet(this.selectionState, this, this.projectFactory.getTagBranchLayouts(),
        ToolBars.getIconProvider(parent));

    this.fileTable = new WorkingCopyTree(this.selectionState, this, this.projectSession,
        this.projectFactory.getSettingsData().getRoot(), columns);

    this.projectHandler.addPanel(this.createDirectoriesPanel());
    this.projectHandler.addPanel(this.createFilesPanel());

    // Loading the table and clearing its selection happen before the changes view receives the
    // table's model as its selection model.
    this.fileTable.load();
    this.fileTable.getModel().select(null, false);

    this.projectHandler.addPanel(this.changesPanel.createPanel("changes", this.panelStore));
    this.projectHandler.addPanel(this.projectMenu.createPanel(this.panelStore));
    this.projectHandler.addPanel(this.projectPanel.createPanel(this.panelStore));
    this.changesPanel.setSelectionModel(this.fileTable.getModel());

    // initPanels needs both fileTable and changesPanel ready: it creates the busy overlay on the
    // table's model and passes the overlay to the changes view.
    this.initPanels();

    ControlPanel statusPanel = new ControlPanel(this.projectFactory.getFrameBuilder(), this.projectRoot);
    Control updateStatusPanelControl = viewFactory.createControl(statusPanel, panel);

    // The refresh model is read after createControl, which builds the refresh widget's control.
    this.refreshModel = viewFactory.getModel();
    viewFactory.setExternalsMenu(ExternalsMenu.createMenu(this.getFrameControl(), this.projectFactory));

    final GridBuilder gridLayout = GridBuilder.create(panel);
    gridLayout.addDefaultColumn();

    if (Platform.requiresExtraMargin()) {
      gridLayout.addMargin();
    }

    // The panel switcher fills the growing row, the status panel takes a preferred-height row
    // below it, and the refresh status control comes last.
    gridLayout.add(this.projectHandler.getControl(), gridLayout.addFillRow(), 0);
    gridLayout.add((Control) statusPanel.getPanel().create(panel), gridLayout.addPreferredRow(), 0, false, false, true, true);
    gridLayout.add(updateStatusPanelControl, gridLayout.addFill(), 0);

    return panel;
  }

  @Override
  protected void createToolsMenu(@NotNull final Shell shell) {
    final MenuSpec menuDefinition = new MenuSpec();
    // configureMenu registers the window's commands first. addMainMenus then adds only title
    // placeholders for entries that still lack an Action, so that order keeps registered commands
    // from being shadowed.
    this.configureMenu(menuDefinition);
    menuDefinition.put("tools", toolsAction);
    this.addMainMenus(menuDefinition);
    // The Window menu's "windows" link shows this frame's window list.
    menuDefinition.put("windows", (java.util.function.Consumer<org.eclipse.swt.widgets.Menu>) this::createMenu);
    // The menu bar builder reads the layout lazily through frameLayout::getLayoutSpec and reports
    // layout changes to a ViewCallback.
    this.projectFactory.getToolbar().getMenuSupport().getMenuBarBuilder().install(this.frameLayout::getLayoutSpec, menuDefinition,
        this.getFrameControl(), new ViewCallback(this)::layoutChanged);
    new MainMenuKeys(this.projectFactory.getSettingsStore().getAccelerators().getMainFrameAccelerators(), menuDefinition).install(shell);
    // Keys and the tool bar are applied last, once the menu definition holds every entry that they
    // may refer to.
    this.showCustomization(menuDefinition);
  }

  /** Gives the menu entries their keys and lays out the tool bar, as the configure dialog customized them or by default. */
  private void showCustomization(final MenuSource menuDef) {
    final SettingsStore2 settingsStore = this.projectFactory.getSettingsStore();
    new MainMenuKeys(settingsStore.getAccelerators().getMainFrameAccelerators(), menuDef).apply();
    // The tool bar offers the window's actions registered under the layout's keys; a key without one gets no button, and a
    // separator stands only between buttons.
    final MenuSpec toolBar = new MenuSpec();
    // A pending separator is only remembered, and only after at least one button exists.
    boolean separate = false;
    for (Object entry : settingsStore.getUiConfig().getToolBar().getLayout().getEntries()) {
      // The id is the part after the first colon, so "action:update" gives "update". An entry
      // without a colon, such as "-", stays whole because indexOf returns -1 and substring(0)
      // keeps the full text.
      final String id = ((String) entry).substring(((String) entry).indexOf(':') + 1);
      // A registered Action under the ActionKey wins; otherwise the plain id is tried as the key,
      // so entries registered under a string key also get buttons.
      final Object key = menuDef.getItem(ActionKey.of(id)) instanceof Action ? ActionKey.of(id) : id;
      if ("-".equals(entry) || !(menuDef.getItem(key) instanceof Action)) {
        // For the layout "-", update, "-", "-", lock, the tool bar becomes update, separator,
        // lock. The leading dash finds the tool bar empty, the doubled dash keeps one pending
        // separator, and a dash at the end never shows because it waits for a later button.
        separate |= "-".equals(entry) && !toolBar.getEntries().isEmpty();
        continue;
      }
      if (separate) {
        toolBar.add(Menu.SEPARATOR);
        separate = false;
      }
      toolBar.put(key, menuDef.getItem(key));
      toolBar.add(key);
    }
    // The holder receives both the tool bar spec and the full menu definition from which the
    // buttons' actions were taken.
    this.shellHolder.update(toolBar, menuDef);
  }
  
  private void initPanels() {
    // The busy overlay watches the file table's model and the refresh widget, and it shares the
    // panel kind source.
    this.busyOverlay = new BusyOverlay(this.fileTable.getModel(), this.viewFactory, this.panelStore);

    this.changesPanel.setBusyOverlay(this.busyOverlay);

    this.projectLoader = new ProjectLoader(this, this, this.fileTable, this.busyOverlay, this.changesPanel,
                                           this.projectFactory.getTagBranchLayouts(),
                                           this.projectFactory.getProjectRegistry(),
                                           this.getViewSettings(), this.getActionContext());
    // The overlay and the licence state both listen to the loader, so the first refresh right
    // after already reaches them.
    this.projectLoader.addListener(this.busyOverlay);
    this.projectLoader.addListener(this.licenseState);
    this.projectLoader.refresh();

    this.projectPanel.bind(this.busyOverlay, this.projectLoader);

    // The overlay is registered as a cleanup task, so cleanupTasks.notifyChanged in reloadProject
    // and closeView reaches it.
    this.cleanupTasks.add(this.busyOverlay);

    this.busyOverlay.addListener(new CommandSelectionUpdater(this, this.viewFactory, new TableHelper(this.projectFactory.getTagBranchLayouts()), busyOverlay));
  }

  @Override
  public void beginActivity() {
    // beginActivity must run on the UI thread and must not nest: the overlay must not already be
    // busy, or Preconditions fails before anything changes.
    Environment.checkUiThread();
    Preconditions.checkState(!this.busyOverlay.isBusy());

    this.statusBar.setText(Localizer.translate("Please wait"));
    this.busyOverlay.setBusy(true);
  }

  @Override
  public void endActivity() {
    Environment.checkUiThread();
    // endActivity checks the busy state before the disposed check, so an unmatched call fails even
    // on a closed window. A disposed window leaves the overlay and status bar untouched.
    Preconditions.checkState(this.busyOverlay.isBusy());

    if (this.isDisposed()) {
      return;
    }

    this.busyOverlay.setBusy(false);
    this.statusBar.reset();
  }

  @Override
  public ProgressScope getProgress() {
    // The status bar monitor serves both as the progress scope and, in getCancelCheck, as the
    // cancel handle.
    return this.statusBar;
  }

  @Override
  public CancelHandle getCancelCheck() {
    return this.statusBar;
  }

  @Override
  public void refresh() {
    // The active flag is recomputed rather than set, so refresh after closeView leaves it false.
    this.active = this.currentProject != null;
    this.projectMenu.refresh();
  }

  /** Opens the current project again, reading its working copies anew; without a project the views are refreshed. */
  public void update() {
    if (this.currentProject != null) {
      this.reloadProject(this.currentProject, null);
    } else {
      this.refresh();
    }
  }

  @Override
  public boolean isProjectOpen() {
    return this.active;
  }

  @Override
  public void reloadProject(@NotNull final Project data, @Nullable final RepositoryLocation location) {
    // A reload that arrives after disposal is logged and dropped before any state changes.
    if (this.isDisposed()) {
      LOG.debug("Ignoring project as frame has already been disposed " + data.getLocation());
      return;
    }

    LOG.debug("Set project " + data.getLocation() + " in " + Describer.describe(this));

    Environment.checkUiThread();

    // Teardown of the previous state happens in this order: its working copies leave the change
    // tracker, modified change sets go through the commit check against the old project's mapping,
    // and then the state is disposed.
    if (this.projectContext != null) {
      final WorkingCopyList collection = this.projectContext.getWorkingCopyList();

      if (collection != null) {
        for (WorkingCopyModel context : (Iterable<WorkingCopyModel>) collection) {
          this.changeTracker.remove(context);
        }
      }

      // The mapping is computed from currentProject while it still points at the previous project,
      // before the project is replaced below.
      final SvnMapping previousMapping = this.currentProject != null ? this.currentProject.getMapping(this.getViewSettings()) : null;

      if (previousMapping != null && this.projectContext.isModified()) {
        CommitCheck.apply(this.projectContext.getChangeSetManager(), previousMapping);
      }

      this.projectContext.dispose();
    }
    // The project shown before leaves the directory tree; a session stopped by closing a project runs again.
    if (this.currentProject != null) {
      this.removeFromTable(this.currentProject.getRootChange());
    }
    // The session is started here on every reload, so a session that closeView stopped runs again.
    this.projectSession.start();

    this.currentProject = data;
    this.active = true;
    this.setTitle(data.getName() + " - " + Branding.getProductName());
    this.toolsAction.refresh();

    // A fresh state is built for the new project's location. getState still returns null until
    // that state has a working copy root.
    this.projectContext = ProjectState.create(data.getLocation(), this.projectLoader,
        this.getSelectionModel(), this.projectTools, this.projectSession, this.projectFactory.getRevisionCache(),
        this.changeTracker, this.viewState, this);

    this.projectFactory.getProjectRegistry().rememberProject(data);
    // The new project's roots are added only after the old ones were removed, so the table holds
    // the roots of only one project.
    this.addToTable(data.getRootChange());

    final ProjectCallback callback = new ProjectCallback(this, data);

    final ProjectOpenTask openTask = new ProjectOpenTask(this.getSomeHandler(), callback, this.projectSession,
        this.projectFactory.getSettingsData(), data, this, this.projectContext, this.selectionState, location,
        this.projectFactory.getTagBranchLayouts(), this.projectFactory.getProjectRegistry(), this.projectPanel, this.getActionContext(),
        this.projectLoader, this.fileTable, this.licenseState);

    // The open task runs on the queue; the overlay is reset right after submission, and the loader
    // refreshes last.
    this.viewController.submit(openTask);
    this.busyOverlay.reset();

    this.cleanupTasks.notifyChanged();
    this.projectLoader.refresh();
  }

  @Override
  public Project getProject() {
    return this.currentProject;
  }

  @Override
  @Nullable
  public ProjectSettingsStore supplyProjectSettings() {
    // Without a project this returns null. The changes view receives this method as its settings
    // supplier.
    return this.currentProject != null ? this.currentProject.getSettings() : null;
  }

  @Override
  public ActionContext getActionContext() {
    return this;
  }

  @Override
  public SelectionModel getSelectionModel() {
    // The selection model is the file table's model, so this fails before createMainContents has
    // run.
    return this.fileTable.getModel();
  }

  @Override
  public ViewContext getViewContext() {
    return this.getViewSettings();
  }

  @Override
  @NotNull
  public RunnableQueue getRunnableQueue() {
    return this.viewController;
  }

  @Override
  @Nullable
  public ProjectState getState() {
    // The state is handed out only when it has a working copy root and the window is not disposed;
    // the optional getters below all go through this check.
    return this.projectContext != null && this.projectContext.getWorkingCopyRoot() != null && !this.isDisposed() ? this.projectContext : null;
  }

  @Override
  @NotNull
  public CommandEnvironment getRoot() {
    // Unlike getOptionalRoot, this getter requires an open state with a working copy root and
    // fails otherwise.
    Preconditions.checkNotNull(this.projectContext);
    Preconditions.checkNotNull(this.projectContext.getWorkingCopyRoot());

    ProjectEnvironment root = this.projectContext.getEnvironment();
    return root;
  }

  @Override
  @Nullable
  public CommandEnvironment getOptionalRoot() {
    final ProjectState projectContext = this.getState();
    return projectContext != null ? projectContext.getEnvironment() : null;
  }

  @Override
  @NotNull
  public ProgressSink getProgressSink() {
    return this.projectFactory.getProgressSink();
  }

  @Override
  @Nullable
  public ChangeSetManager getChangeSetManager() {
    final ProjectState projectContext = this.getState();
    return projectContext != null ? projectContext.getChangeSetManager() : null;
  }

  @Override
  @Nullable
  public WorkingCopyState getWorkingCopyState() {
    final ProjectState projectContext = this.getState();
    return projectContext != null ? projectContext.getWorkingCopyState() : null;
  }

  @Override
  @NotNull
  public ChangeSink resolve(final ResolveRequest conflict) {
    // Each request gets a new handle from the output panel controller.
    return this.projectMenu.createHandle(conflict);
  }

  /** A titled batch of changes goes to the output view, as a request under that title. */
  @Override
  @NotNull
  public ChangeSink beginChanges(@NotNull final String title) {
    return resolve(() -> title);
  }

  private ProjectHandle createHandle() {
    // A new handle is created on each call, so getSomeHandler and getItemContext never share one.
    return ProjectHandle.create(this, this.refreshModel, this.projectFactory.getRefreshSupport(),
        this.projectFactory, this.projectFactory.getWorkingCopyRegistry(),
        this.projectFactory.getLicense(), this.menuModel);
  }

  @Override
  @NotNull
  public ItemRevision getSomeHandler() {
    final ProjectHandle handle = this.createHandle();

    return handle;
  }

  @Override
  public ItemRevision getItemContext() {
    return this.createHandle();
  }

  @Override
  public ParentFrame getParentFrame() {
    return this;
  }

  @Override
  public WindowFactoryApi getWindowFactory() {
    // Each call creates a new dialog window factory for this window.
    return DialogWindow.create(this);
  }

  @Override
  public ActionState getActionState() {
    return this.busyOverlay;
  }

  @Override
  @Nullable
  public SvnUrl findRepositoryRoot(final SvnUrl url) {
    if (this.projectContext == null) {
      return null;
    }

    // The working copies are searched in list order, and the first one whose repository root is an
    // ancestor of the URL wins. A working copy with no known root is skipped.
    for (WorkingCopyModel context : (List<WorkingCopyModel>) this.projectContext.getWorkingCopies()) {
      final SvnUrl repository = context.getRepositoryRoot();

      if (repository != null && repository.isAncestorOf(url)) {
        return repository;
      }
    }

    return null;
  }

  @Override
  @NotNull
  public TagBranchLayouts getTagBranchLayouts() {
    return this.projectFactory.getTagBranchLayouts();
  }

  @Override
  @NotNull
  public List getItems() {
    // The list has exactly one element: the project panel's table.
    List result = new ArrayList();

    result.add(this.projectPanel.getTable());

    return result;
  }

  @Override
  public Toolbar getToolbar() {
    return this.projectFactory.getToolbar();
  }

  @Override
  @NotNull
  public LogMessageHandler getLogHandler() {
    // Without a project, the log handler starts from an empty message map.
    LogMessageHandlerImpl defaultHandler = new LogMessageHandlerImpl(
        this.projectContext != null ? this.projectContext.getLogMessages() : Collections.emptyMap(),
        this.projectFactory.getTagBranchLayouts()
        );

    return defaultHandler;
  }

  @Override
  public void execute(final Command command, final ResolveRequest conflict) {
    ProjectContextHandler.execute(this, command, conflict);
  }

  @Override
  public Statistics getStatistics() {
    return this.statistics;
  }

  @Override
  public boolean isBusy() {
    // isBusy reports the selection state's activity, not the queue; isEditable is the method that
    // asks the queue.
    return this.selectionState.isActive();
  }

  @Override
  @NotNull
  public DialogDisplayer getDialogDisplayer() {
    return this.menuModel;
  }

  @Override
  public SvnConfigOptions getConfigOptions() {
    // The options start from defaults, and only an open project's settings are applied on top,
    // together with whether the current licence is enabled.
    SvnConfigOptions opts = SvnConfigOptions.create();

    if (this.currentProject != null) {
      this.currentProject.getSettings().applyTo(opts, this.projectFactory.getLicenseManager().getLicense().isEnabled());
    }

    return opts;
  }
  
  @Override
  @NotNull
  public List getWorkingCopies() {
    // Without a state, this returns an immutable empty list.
    List<WorkingCopyModel> workingCopies = this.projectContext != null ? this.projectContext.getWorkingCopies() : Collections.<WorkingCopyModel>emptyList();

    return workingCopies;
  }

  @Override
  @NotNull
  public WorkingCopyChangeTracker getStatus() {
    return this.changeTracker;
  }

  @Override
  @NotNull
  public ProjectHost getProperties() {
    return this;
  }

  @Override
  @Nullable
  public LockInfo getLock() {
    // The open working copy's root location at its revision, none while no project is open.
    final ProjectState state = this.getState();
    // When getState returns a state, its working copy root is non-null, so the dereference holds.
    final PathNode node = state != null ? state.getWorkingCopyRoot().getRootNodeInfo() : null;
    // Only a node with a URL and a known, non-negative revision yields lock info. For example, a
    // root at revision 42 gives its URL with 42, while an unknown revision yields null.
    return node != null && node.getUrl() != null && node.isRevisionKnown() && node.getRevision() >= 0 ? new LockInfo(node.getUrl(), node.getRevision()) : null;
  }

  @Override
  @NotNull
  public ConnectionErrorListener getSession() {
    ConnectionListenerImpl connectionErrorListener = this.projectTools.getConnectionListener();

    return connectionErrorListener;
  }

  @Override
  protected void initViews(Shell shell) {
    // The view holder needs the busy overlay and the file table, so initViews must run after
    // createMainContents.
    this.viewHolder = new ViewHolder(
        this,
        this.statusBar,
        this.cleanupTasks,
        this.projectSession,
        this.busyOverlay,
        this.frameLayout.getLayoutSpec(),
        this.projectFactory,
        this.projectMenu,
        this.changesPanel,
        this.fileTable,
        this.projectFactory.getToolbar().getMenuSupport(),
        this.statistics,
        this.projectActions,
        this.projectHandler,
        this.treeModel,
        new ViewCallback(this)
        );

    Action someAction = this.createTools();

    // The tools action goes to the file table's model, from which populateToolsMenu later reads it
    // back for the Tools menu.
    this.fileTable.getModel().setToolsAction(someAction);
  }

  /** The size the window had when it was last closed; a default size the first time. */
  @Override
  @Nullable
  protected Point getInitialSize() {
    final Bounds bounds = this.projectFactory.getSettingsStore().getUiSettings().getBounds().getBounds(BOUNDS_KEY);
    // Without stored bounds, the window opens at 1000 by 700. disposeView writes the bounds under
    // the same key.
    return bounds != null ? new Point(bounds.getWidth(), bounds.getHeight()) : new Point(1000, 700);
  }

  @Override
  protected void onOpen(@NotNull final Shell shell) {
    super.onOpen(shell);
    this.setTitle(Branding.getProductName());

    // The saved layout is restored before it is applied to the frame and to the panel switcher.
    this.frameLayout.restore();
    this.setLayout(frameLayout.getLayoutSpec());

    this.projectMenu.setOutputLayout(frameLayout.getOutputLayout());
    // The output action comes from the view holder, so initViews must have run before the window
    // opens.
    this.projectMenu.setAction(this.viewHolder.getAction(ViewSpec.OUTPUT_VIEW));

    final SelectionModel fileTableSelection = this.fileTable.getModel();
    // The tree state is restored from the frame layout, and the model is then refreshed to show
    // it.
    fileTableSelection.restoreState(frameLayout.getTreeState(fileTableSelection),
        this.frameLayout.getTreeSettings());
    fileTableSelection.refresh();

    this.projectPanel.setSplitLayout(this.frameLayout.getSplitLayout());
    // The window opens on the main panel.
    this.projectHandler.select("main");
  }

  @Override
  @NotNull
  protected FrameStyle getFrameStyle() {
    FrameStyle result = this.isEditable() ? FrameStyle.BUSY : FrameStyle.IDLE;

    return result;
  }

  @Override
  protected void setStatus(final boolean isOpen) {
    DialogDisplayer dialogDisplayer = this.menuModel;

    // There are three cases. While the queue is busy, a confirmation warns about the background
    // process. With a project open and close confirmation enabled, a plain confirmation is shown.
    // Otherwise the window closes directly.
    if (this.isEditable()) {
      ConfirmDialog dialog = new ConfirmDialog(
          ConfirmTexts.getTitle(isOpen),
          StopMessages.getExitConfirmationMessage(false),
          StopMessages.getBackgroundProcessWarning(),
          ConfirmTexts.getOkLabel(isOpen),
          true, null, dialogDisplayer
          );
      dialog.show(new StopHandler(this, isOpen));

    } else if (this.currentProject != null && this.projectFactory.getSettingsData().getConfirmSettings().isConfirmClose()) {
      final ConfirmDialog dialog = new ConfirmDialog(
          ConfirmTexts.getTitle(isOpen),
          ConfirmTexts.getMessage(),
          ConfirmTexts.getDetails(),
          ConfirmTexts.getOkLabel(isOpen),
          false, null, dialogDisplayer
          );
      dialog.show(new ProceedHandler(this, isOpen));

    } else {
      super.setStatus(isOpen);
    }
  }

  @Override
  public void closeView() {
    // closeView runs on the UI thread. The superclass closes first, then the open project, if any,
    // is torn down.
    Environment.checkUiThread();

    super.closeView();

    LOG.debug("Close view with project " + (this.currentProject == null ? "null" : this.currentProject.getLocation().toString()) + " in " + Describer.describe(this));
    this.statusBar.clear();

    if (this.currentProject != null) {
      // The session is stopped before the roots leave the table. reloadProject starts it again for
      // the next project.
      this.projectSession.stop();
      this.removeFromTable(this.currentProject.getRootChange());

      SvnMapping currentMapping = this.currentProject.getMapping(this.getViewSettings());

      // This path assumes projectContext is set whenever currentProject is; reloadProject assigns
      // both together and this block nulls both.
      if (currentMapping != null && this.projectContext.isModified()) {
        CommitCheck.apply(this.projectContext.getChangeSetManager(), currentMapping);
      }

      // The project is remembered in the registry before its state is disposed, as it also is when
      // a project opens.
      this.projectFactory.getProjectRegistry().rememberProject(this.currentProject);

      final WorkingCopyList collection = this.projectContext.getWorkingCopyList();

      if (collection != null) {
        for (WorkingCopyModel context : (Iterable<WorkingCopyModel>) collection) {
          this.changeTracker.remove(context);
        }
      }

      this.projectContext.dispose();
      this.projectContext = null;
      this.currentProject = null;

      // The cancel check, loader, licence state, table input, selected working copy, output,
      // project panel and view state are all cleared, so nothing keeps pointing at the disposed
      // state.
      this.getCancelCheck().reset();
      this.projectLoader.setState((ProjectState) null);
      this.licenseState.clear();
      this.fileTable.getModel().setInput((Object) null);
      this.selectionState.setWorkingCopy(null);
      this.projectMenu.clear();
      this.projectPanel.clear();
      this.viewState.reset();
      this.setTitle(Branding.getProductName());
      this.toolsAction.refresh();
    }

    // Cleanup tasks are notified and the active flag is cleared even when no project was open.
    this.cleanupTasks.notifyChanged();
    this.active = false;
  }

  @Override
  protected void disposeView() {
    // The switcher and the tools action registration go first, before the superclass disposes the
    // view.
    this.projectHandler.dispose();
    this.projectFactory.unregister(this.toolsAction);

    super.disposeView();

    this.changesPanel.dispose();
    this.projectPanel.dispose();
    // The queue shuts down before the session is disposed, then the loader is disposed.
    this.viewController.shutdown();
    this.projectSession.dispose();
    this.projectLoader.dispose();
    this.frameLayout.save();
    // The bounds are stored with the maximized flag under BOUNDS_KEY, which getInitialSize reads
    // on the next open.
    final Rectangle area = this.getFrameControl().getBounds();
    this.projectFactory.getSettingsStore().getUiSettings().getBounds().setBounds(BOUNDS_KEY,
        new Bounds(area.x, area.y, area.width, area.height, this.getFrameControl().getMaximized()));
    this.projectFactory.getTagBranchLayouts().removeListener(this.settingsListener);
    this.licenseState.clear();
    this.viewFactory.dispose();
  }
  
  public ProjectTools getProjectTools() {
    return projectTools;
  }

  public ProjectPanel getProjectPanel() {
    return projectPanel;
  }

  public ViewHolder getViewHolder() {
    return viewHolder;
  }
  
  public ProjectContext2 getFrameHandle() {
    return this;
  }
  
  public void setLayout(LayoutSpec layoutSpec) {
    // The layout goes to both the frame layout, which saves it, and the panel switcher.
    this.frameLayout.setLayout(layoutSpec);
    this.projectHandler.setLayout(layoutSpec);
  }
  
  public ProjectView createSomeView(ViewDescriptor spec) {
    return new ProjectViewImpl(spec, this.busyOverlay, this.getActionContext(), this.projectTools);
  }

  private void configureMenu(final MenuSource menuDef) {
    // The menu bar is built first; the output, changes and project panels then add their own
    // entries, and the window's commands follow.
    this.shellHolder.setMenuBar(MenuBarFactory.create(ViewSpec.MAIN_MENU, menuDef, getFrameControl()));
    this.projectMenu.configureMenu(menuDef);
    this.changesPanel.configureMenu(menuDef);
    this.projectPanel.configureMenu(menuDef);
    // Show Transactions is put in before registerItemActions, because several of its helpers read
    // this entry back from the definition.
    menuDef.put(ActionIds.showTransactions, new ShowTransactionsAction(this.projectFactory, this));
    final FrameServicesImpl logServices = new FrameServicesImpl(this.projectFactory, this);
    this.putLabelled(menuDef, ActionIds.log, new LogJobHandler(this.getActionState(), this, this.projectTools, this.projectActions, this, logServices.getMessageFactory(),
        new ProjectViewServices(this, this.projectFactory, this.getDialogDisplayer()), logServices.getProjectDefaults(), logServices.getConfig()), LogStrings.getLocalizedTitle());
    menuDef.put(ActionIds.repositoryBrowser, RepositoryBrowserAction.create(new ApplicationBrowserContext(this.projectFactory, this, new ProjectViewServices(this, this.projectFactory, this.getDialogDisplayer()))));
    this.registerItemActions(menuDef);
    this.updateTree();
    // The Tools menu is filled last, because its builder reads the entries registered above.
    this.populateToolsMenu(menuDef);
  }

  private void updateTree() {
    new ProjectSwitchMenu(
        this.projectFactory.getProjectRegistry(),
        this.statistics.getHistory()
        ).addSwitchMenu(this.switchMenuContainer);
  }

  /** Adds the main menu's drop-downs to the menu bar; an entry whose action is not registered shows its title, disabled. */
  private void addMainMenus(final MenuSpec menuDef) {
    // Entries starting with "action:" map to an ActionKey and the rest to their plain id. A
    // non-separator entry without a registered Action gets its title string as a disabled
    // placeholder, but only if the main menu has a title for it.
    final MainMenu mainMenu = new MainMenu();
    final TitleLookup titles = mainMenu.getTitleLookup();
    for (Object o : mainMenu.getMenuBar().getMenus()) {
      final ActionState2 menu = (ActionState2) o;
      for (Object entry : menu.getEntries()) {
        final String text = (String) entry;
        final String id = text.substring(text.indexOf(':') + 1);
        final Object key = text.startsWith("action:") ? ActionKey.of(id) : id;
        if (!text.equals("-") && !(menuDef.getItem(key) instanceof Action) && titles.getTitle(id) != null) {
          menuDef.put(key, titles.getTitle(id));
        }
      }
      // Each drop-down is added under "menu:" followed by its title, after its entries have been
      // filled.
      menuDef.add("menu:" + menu.getTitle(), menu);
    }
  }

  private void populateToolsMenu(final MenuSource menuDef) {
    // The builder runs when the menu is built, not here, so it sees what the definition and the
    // model hold at that time.
    this.toolsMenuContainer.setMenuBuilder(menu -> {
      menu.add(menuDef.getItem(ViewSpec.TOOL_SETTINGS));
      menu.add(this.fileTable.getModel().getToolsAction());
      menu.addSeparator(false);
      menu.add(menuDef.getItem(ViewSpec.TOOL_EXPORT));
      menu.add(menuDef.getItem(ViewSpec.TOOL_IMPORT));
      menu.add(menuDef.getItem(ViewSpec.TOOL_CLEANUP));
      menu.add(menuDef.getItem(ViewSpec.TOOL_UPGRADE));
      menu.add(menuDef.getItem(ViewSpec.TOOL_RELOCATE));
      menu.addSeparator(false);
      for (ActionKey key : ITEM_ACTIONS) {
        // An unregistered key stands for itself; only registered actions are offered.
        if (menuDef.getItem(key) instanceof Action) {
          menu.add(menuDef.getItem(key));
        }
      }
    });
  }

  /** The main menu's commands that the Tools menu offers, in this order, when they are registered. */
  private static final ActionKey[] ITEM_ACTIONS = {ActionIds.update, ActionIds.lock, ActionIds.remove, ActionIds.removeEmptyDirectories,
      ActionIds.mimeType, ActionIds.executable, ActionIds.moveUp, ActionIds.moveDown, ActionIds.deleteChangeSet,
      ActionIds.log, ActionIds.repositoryBrowser, ActionIds.showTransactions, ActionIds.contactSupport, ActionIds.about};

  /** Registers the main menu's commands that act on the selection or open a window, with the labels the main menu gives them. */
  private void registerItemActions(final MenuSource menuDef) {
    final ViewContext2 viewContext = this.projectFactory.createViewContext(this, this.menuModel);
    // The update action receives a supplier of contexts from a new item handle, so each update
    // asks for its context afresh.
    menuDef.put(ActionIds.update, new UpdateRootToHeadAction(this.getItemContext()::createContext, this.getActionState(), this));
    this.putLabelled(menuDef, ActionIds.lock, new LockAction(this.getActionState(), this, viewContext.getMergeInfo()), LockStrings.getLockLabel());
    this.putLabelled(menuDef, ActionIds.remove, new RemoveFilesAction(this.getActionState(), this), RemoveStrings.getLocalizedRemoveLabel());
    this.putLabelled(menuDef, ActionIds.removeEmptyDirectories, new RemoveEmptyDirsAction(this.getActionState(), this), RemoveStrings.getRemoveEmptyDirectoriesLabel());
    this.putLabelled(menuDef, ActionIds.mimeType, new MimeTypeAction(this.getActionState(), this), MimeTypeStrings.getPropertyName());
    this.putLabelled(menuDef, ActionIds.executable, new ExecutablePropertyAction(this.getActionState(), this), ExecutableStrings.getPropertyName());
    // The change set commands exist only while change sets are in use.
    this.putLabelled(menuDef, ActionIds.moveUp, ChangeSetMoveAction.createPrevious(this.getActionState(), this), ChangeSetStrings.getMoveUpLabel());
    this.putLabelled(menuDef, ActionIds.moveDown, ChangeSetMoveAction.createNext(this.getActionState(), this), ChangeSetStrings.getMoveDownLabel());
    this.putLabelled(menuDef, ActionIds.deleteChangeSet, ChangeSetDeleteCommand.create(this.getActionState(), this), ChangeSetStrings.getDeleteLabel());
    final ImportRepositoryStep setUpRepository = new ImportRepositoryStep(this.getActionState(), viewContext, this, this, this.menuModel,
        viewContext.getSettings(), this.projectFactory.getProgressSink());
    this.putLabelled(menuDef, ActionIds.setUpRepository, setUpRepository, SetUpRepositoryTexts.localizedTitle());
    // The same import step also serves the Tools menu's import entry.
    menuDef.put(ViewSpec.TOOL_IMPORT, setUpRepository);
    final DeleteDialogAction export = DeleteDialogAction.create(this.getActionState(),
        () -> this.projectFactory.getSettingsStore().getToolSettings().getExportBackupSettings(), this);
    this.putLabelled(menuDef, ActionIds.export, export, ExportFileLabels.getExportToFileLabel());
    // DeleteDialogAction.create may return null. putLabelled then registers nothing, and the Tools
    // export entry is left for the title placeholder.
    if (export != null) {
      menuDef.put(ViewSpec.TOOL_EXPORT, export);
    }
    this.putLabelled(menuDef, ActionIds.contactSupport, new SupportFeedbackAction(this.projectFactory.getProgressSink()), SupportFeedbackAction.getContactSupportLabel());
    menuDef.put(ActionIds.about, new AboutAction(new FrameServicesImpl(this.projectFactory, this).getInfoSource(), this.menuModel));
    this.putLabelled(menuDef, ActionIds.checkout, new CheckoutAction(this.projectFactory, this), CheckoutMenu.getCheckoutLabel());
    // The helpers below share the definition. Later registrations may read entries put in by
    // earlier ones, such as Show Transactions and the output panel's clear command.
    this.registerSelectionActions(menuDef, viewContext);
    this.registerPropertyActions(menuDef, viewContext);
    this.registerPatchAndCompareActions(menuDef, viewContext);
    this.registerMergeActions(menuDef, viewContext);
    this.registerChangeSetBranchCommitActions(menuDef, viewContext);
    this.registerApplicationActions(menuDef, viewContext);
    this.registerChangesAndTransactionsActions(menuDef, viewContext);
    this.registerProjectListActions(menuDef);
    this.registerContextMenusAndTools(menuDef);
    this.registerFileMonitorLogging(menuDef);
    this.registerWorkingCopyActions(menuDef);
    this.registerTransactionFollowers(menuDef);
    this.registerRevisionGraph(menuDef);
    this.registerLayoutActions(menuDef);
    this.registerViewActions(menuDef);
  }

  /** Registers the File menu's commands on the project list: open a working copy, new project, remove the open project, the defaults of new projects. */
  private void registerProjectListActions(final MenuSource menuDef) {
    final ProjectList projects = this.projectFactory.getProjectRegistry();
    // Open and New differ only in the flag passed to OpenWorkingCopyAction.
    this.putLabelled(menuDef, ActionIds.openProject, new OpenWorkingCopyAction(this, projects, false), ProjectIcons.getOpenLabel());
    this.putLabelled(menuDef, ActionIds.newProject, new OpenWorkingCopyAction(this, projects, true), ProjectIcons.getNewLabel());
    final OpenProjectRow openProject = new OpenProjectRow(this, projects);
    // The remove handler looks up the frame, the product name and the shell through suppliers when
    // it runs.
    this.putLabelled(menuDef, ActionIds.removeProject, new RemoveProjectsHandler(openProject, openProject, this::getFrameControl, Branding::getProductName,
        this.menuModel::getShell), ProjectIcons.getRemoveLabel());
    final CheckoutService defaults = new CheckoutService(this.projectFactory.getSettingsStore().getProjectDefaults(),
        new ProjectViewServices(this, this.projectFactory, this.menuModel));
    this.putLabelled(menuDef, ActionIds.projectDefaults, new ProjectDefaultsAction(defaults, new CheckBoxFactory(this.projectFactory.getLicense()),
        this.menuModel::getShell), ProjectIcons.getDefaultsLabel());
  }

  /** Registers the Debug menu's Log File Monitor Events: a check item that switches the logging of the status cache's file events. */
  private void registerFileMonitorLogging(final MenuSource menuDef) {
    final Action toggle = new Action("Log File Monitor Events") {
      @Override
      protected void perform() {
        // Each run flips the global logging flag and then sets the check mark from the flag's new
        // value, so the menu shows the real state.
        FileMonitor.setLogEvents(!FileMonitor.isLogEvents());
        setSelected(FileMonitor.isLogEvents());
      }
    };
    toggle.setToggle(true);
    // The check mark starts from the current flag, which may already be on.
    toggle.setSelected(FileMonitor.isLogEvents());
    menuDef.put(ActionIds.logFileMonitor, toggle);
  }

  /** Registers the Project, Query and Repository menus' commands on the working copy: add, update more, exclude, switch, relocate, delete, resolve, info, compare, set property and copy message. */
  private void registerWorkingCopyActions(final MenuSource menuDef) {
    final ActionState state = this.getActionState();
    this.putLabelled(menuDef, ActionIds.add, new ScheduleAddAction(state, this), ResolveLabels.getAddLabel());
    this.putLabelled(menuDef, ActionIds.updateMore, new UpdateMoreAction(state, this, new ApplicationShellContext(this.projectFactory, this), this),
        UpdateStrings.getUpdateMoreMenuText());
    this.putLabelled(menuDef, ActionIds.exclude, new ExcludeAction(state, this), UpdateStrings.getExcludeMenuText());
    this.putLabelled(menuDef, ActionIds.switchTo, new SwitchUrlAction(state, this), SwitchLabels.getSwitchLabel());
    final RelocateAction relocate = new RelocateAction(state, this);
    this.putLabelled(menuDef, ActionIds.relocate, relocate, RelocateLabels.getRelocateLabel());
    // The relocate action also serves the Tools menu's relocate entry.
    menuDef.put(ViewSpec.TOOL_RELOCATE, relocate);
    this.putLabelled(menuDef, ActionIds.delete, new DeletePhysicallyAction(state, this), DeleteMessages.getPhysicalDeleteLabel());
    this.putLabelled(menuDef, ActionIds.markResolved, new MarkResolvedAction(state, this), ResolveLabels.getMarkResolvedLabel());
    this.putLabelled(menuDef, ActionIds.showInfo, new ShowInfoAction(state, this), InfoLabels.getInfoLabel());
    this.putLabelled(menuDef, ActionIds.compareTwoFiles, new CompareTwoFilesAction(state, this, this.projectTools, this.getOptionSet()), CompareStrings.getCompare2FilesTitle());
    this.putLabelled(menuDef, ActionIds.propertyCompare, new PropertyCompareAction(state, this, this.projectTools, this.getWindowFactory()),
        ExtraPropertyLabels.propertyCompareTitle());
    this.putLabelled(menuDef, ActionIds.setPropertyValue, new SetPropertyValueAction(state, this), Strings.setOrDeletePropertyTitle());
    this.putLabelled(menuDef, ActionIds.copyMessage, new CopyChangeSetMessageAction(state, this, this.getFrameControl().getDisplay()),
        MessageActionLabels.getCopyMessageLabel());
  }

  /** Registers Branch > Manage Layouts: it opens the repository browser, whose row menu sets and removes the layouts; where the licence keeps layouts closed, it stays off. */
  private void registerLayoutActions(final MenuSource menuDef) {
    // Manage Layouts is registered only when the layouts are available; otherwise the key stays
    // without an action.
    if (this.projectFactory.getTagBranchLayouts().isAvailable()) {
      this.putLabelled(menuDef, ActionIds.manageLayouts, RepositoryBrowserAction.create(new ApplicationBrowserContext(this.projectFactory, this,
          new ProjectViewServices(this, this.projectFactory, this.getDialogDisplayer()))), LayoutLabels.getManageLayoutsLabel());
    }
  }

  /** Registers the commands on the window's views: the file table's filter field. */
  private void registerViewActions(final MenuSource menuDef) {
    this.putLabelled(menuDef, ActionIds.fileFilter, this.getSelectionModel().getQuickFilterAction(), "File Filter");
  }

  /** Registers the Actions and Modify menus' commands on the selection and the view: copy, select, filter, show, open, create directory. */
  private void registerSelectionActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    final ActionState state = this.getActionState();
    this.putLabelled(menuDef, ActionIds.copyName, CopyNameAction.create(state, this, this.getFrameControl().getDisplay()), CopyActionTexts.copyName());
    this.putLabelled(menuDef, ActionIds.copyPath, CopyPathAction.create(state, this, this.getFrameControl().getDisplay()), CopyActionTexts.copyPath());
    this.putLabelled(menuDef, ActionIds.copyRelativePath, CopyRelativePathAction.create(state, this, this.getFrameControl().getDisplay()), CopyActionTexts.copyRelativePath());
    this.putLabelled(menuDef, ActionIds.copyRelativePathAndRevision, CopyRelativePathAndRevisionAction.create(state, this, this.getFrameControl().getDisplay()),
        CopyActionTexts.copyRelativePathAndRevision());
    this.putLabelled(menuDef, ActionIds.copyUrl, CopyItemUrlAction.create(state, this, this.getFrameControl().getDisplay()), CopyActionTexts.copyUrl());
    this.putLabelled(menuDef, ActionIds.copyRevisionNumber, CopyItemRevisionAction.create(state, this, this.getFrameControl().getDisplay()), CopyActionTexts.copyRevisionNumber());
    this.putLabelled(menuDef, ActionIds.selectDirectory, SelectFilesAction.create(state, this.getSelectionModel(), this), ActionTitles.getSelectDirectoryTitle());
    this.putLabelled(menuDef, ActionIds.selectCommittable, FilterTreeAction.create(state, this, this.getSelectionModel(), this), ActionTitles.getSelectCommittableFilesTitle());
    // The file table follows the project's view filter; the toggles tell it when a flag changed.
    final ToggleStrategy viewFilter = new FileTableViewFilter(this, this.getSelectionModel());
    // All four view flag toggles share one FileTableViewFilter, so the file table sees each change
    // made by any of them.
    this.putLabelled(menuDef, MenuContributors.VIEW_RECURSIVELY, ViewFlagToggleAction.createRecursiveToggle(state, this.getSelectionModel(), this, viewFilter),
        Localizer.localize("View Recursively"));
    this.putLabelled(menuDef, ActionIds.showUnversionedFiles, ViewFlagToggleAction.createRecursiveToggleIfVersioned(state, this, this.getSelectionModel(), this, viewFilter),
        ViewFilterLabels.getShowUnversionedFilesLabel());
    this.putLabelled(menuDef, ActionIds.showIgnoredFiles, ViewFlagToggleAction.createIgnoredToggle(state, this.getSelectionModel(), this, viewFilter),
        ViewFilterLabels.getShowIgnoredFilesLabel());
    this.putLabelled(menuDef, ActionIds.showUnchangedFiles, ViewFlagToggleAction.createUnchangedToggle(state, this.getSelectionModel(), this, viewFilter),
        ViewFilterLabels.getShowUnchangedFilesLabel());
    this.putLabelled(menuDef, ActionIds.refresh, new ExecuteAction2(state, this, this), ExtraPropertyLabels.getRefreshLabel());
    this.putLabelled(menuDef, ActionIds.open, new OpenFilesHandler(state, this, new ToolFileOpenContext(this.projectTools, this.projectFactory.getToolsRegistry()), this,
        viewContext.getMergeInfo()), OpenMessages.openLabel());
    this.putLabelled(menuDef, ActionIds.createDirectory, CreateDirectoryAction2.create(state, this), CreateDirectoryTexts.getLocalizedTitle());
    // The output panel's own clear command serves the menu entry as well.
    menuDef.put(ActionIds.clearOutput, menuDef.getItem(OutputPanelController.CLEAR_KEY));
    // A double click opens the single selected entry by its kind: conflict, comparison or file.
    this.getSelectionModel().setDefaultAction(new SmartOpenAction(this, new ToolFileOpenContext(this.projectTools, this.projectFactory.getToolsRegistry()), this.projectTools,
        new ProjectConflictSolverServices(this, menuDef), viewContext.getSettingsStore(), this, viewContext.getMergeInfo()));
  }

  /** Registers the property commands of the Query, Project and Repository menus. */
  private void registerPropertyActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    // The property dialog of the selected item is offered by the Query, Project and Repository menus alike.
    this.putLabelled(menuDef, ActionIds.editProperties, new PropertyActionHandler(this.getActionState(), this.projectTools, this), Strings.editPropertiesTitle());
    // Three menu keys get separate PropertyActionHandler instances that differ only in their
    // labels.
    this.putLabelled(menuDef, ActionIds.changeProperties, new PropertyActionHandler(this.getActionState(), this.projectTools, this), MessageLabels.getEditLabel());
    this.putLabelled(menuDef, ActionIds.properties, new PropertyActionHandler(this.getActionState(), this.projectTools, this), ExtraPropertyLabels.getPropertiesLabel());
    this.putLabelled(menuDef, ActionIds.eolStyle, new BugtraqPropertyAction(this.getActionState(), this, this), EolStyleLabels.getPropertyName());
    this.putLabelled(menuDef, ActionIds.externals, new ExternalsPropertyEditor(this.getActionState(), viewContext, this.projectActions, this.projectTools, this),
        ExternalsLabels.getExternalsLabel());
    this.putLabelled(menuDef, ActionIds.ignorePatterns, new IgnoreEditHandler(this.getActionState(), this, this), IgnoreMessages.getIgnorePatternsTitle());
    this.putLabelled(menuDef, ActionIds.setProperty, new MergeInfoEditHandler(this.getActionState(), this), MergeInfoStrings.getEditMergeInfoLabel());
    this.putLabelled(menuDef, ActionIds.bugtraqProperties, new BugtraqPropertiesEditHandler(this.getActionState(), this), BugtraqStrings.bugtraqPropertiesTitle());
    this.putLabelled(menuDef, ActionIds.ignore, new IgnoreSelectionAction(this.getActionState(), this), IgnoreMessages.getIgnoreLabel());
  }

  /** Registers the patch, compare and info commands. */
  private void registerPatchAndCompareActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    // The patch commands share the patch settings of the tool settings: options, last locations, last patch file.
    final PatchSettingsProvider patchSettings = () -> this.projectFactory.getSettingsStore().getToolSettings().getPatchUrlsSettings();
    this.putLabelled(menuDef, ActionIds.createPatch, new MergeInfoActionFactory(this.getActionState(), this, patchSettings, this), PatchLabels.getCreatePatchLabel());
    this.putLabelled(menuDef, ActionIds.patch, new CreatePatchAction(this.getActionState(), patchSettings, viewContext, this.projectActions, this, this), PatchLabels.getPatchActionLabel());
    this.putLabelled(menuDef, ActionIds.applyPatch, new ApplyPatchFileAction(this.getActionState(), patchSettings, this), PatchLabels.getApplyPatchLabel());
    this.putLabelled(menuDef, ActionIds.compare, new ActionHandler(this.getActionState(), this, this.projectTools, this), CompareStrings.getShowChangesTitle());
    final UrlFormatter urls = new LayoutUrlFormatter(this.getTagBranchLayouts());
    this.putLabelled(menuDef, ActionIds.compareWithHead, FileRevisionCompareAction.createHead(this.getActionState(), this, this, this.projectTools, urls), CompareStrings.getCompareWithHeadTitle());
    this.putLabelled(menuDef, ActionIds.compareWithPrevious, FileRevisionCompareAction.createPrevious(this.getActionState(), this, this, this.projectTools, urls), CompareStrings.getCompareWithPreviousTitle());
    this.putLabelled(menuDef, ActionIds.compareWithRevision, FileRevisionCompareAction.createChosen(this.getActionState(), this, this, this.projectTools, urls,
        this.projectActions, new SourceFactory(viewContext, this, this.menuModel)), CompareStrings.getCompareWithRevisionLabel());
    // The nested lambda supplies a clock that reads System.currentTimeMillis when it is used.
    final CompareContext2 compareContext = new CompareContext2(this.projectTools, this.projectTools.getSession(), this.projectTools.getProjectDefaults(),
        () -> () -> System::currentTimeMillis, this.projectFactory.getLicense(), this.projectTools.getOwner(), this.getFileSet(), this.getWindowFactory());
    this.putLabelled(menuDef, ActionIds.resources, SelectionComparisonAction.create(this.getActionState(), patchSettings, this.projectTools, compareContext, viewContext,
        this.projectActions, this, this), Resources.getLocalizedTitle());
  }

  /** Registers the merge, switch, relocate and conflict commands. */
  private void registerMergeActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    final ProjectMergeEnvironment merge = new ProjectMergeEnvironment(this, menuDef);
    final TitleLookup titles = new MainMenu().getTitleLookup();
    // A key whose title the main menu does not know is labelled with its id.
    final MenuItems menuItems = key -> titles.getTitle(key.getId()) != null ? titles.getTitle(key.getId()) : key.getId();
    // The merge environment fills several roles of the merge action at once.
    this.putLabelled(menuDef, ActionIds.merge, new MergeSourceAction(this.getActionState(), this.getFileSet(), this, viewContext, this.projectActions,
        this.getWindowFactory(), merge, merge, merge, merge, this, this, merge, this.getPrefs()), MergeLabels.getMergeCaption());
    this.putLabelled(menuDef, ActionIds.mergeTwoSources, new MergeAction2(this.getActionState(), this, merge, this, viewContext, this.projectActions,
        this.getWindowFactory(), merge, menuItems, merge, this), MergeLabels.getMergeFromTwoSourcesCaption());
    this.putLabelled(menuDef, ActionIds.resolve, new ConflictSolverAction(this.getActionState(), this, merge.getConflictSolverServices(), this),
        ResolveLabels.getResolveLabel());
    this.putLabelled(menuDef, ActionIds.detectMovesFile, ChangeSetJob.create(this.getActionState(), new ProjectMoveContext(this), this.projectTools.getTaskRunner(),
        this, this.getWindowFactory(), this.getOptionSet(), this.projectTools.getProgressSink(), this), MoveDetectionTexts.getLocalizedDetectMovesTitle());
    this.putLabelled(menuDef, ActionIds.moveChanges, ChangeSetAssignment.create(this.getActionState(), new CommitMessageConfig(this.projectFactory.getCommitSettings(),
        this.projectTools.getCommitOptions(), this.projectFactory.getLicense(), this.projectTools.getDiffSettings().getTextSettings()), new ResultSink(), this,
        this.projectActions), MoveLabels.getMoveLabel());
  }

  /** Registers the change set, branch, commit and unlock commands. */
  private void registerChangeSetBranchCommitActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    // One message config is shared by the move-to-change-set and edit-change-set dialogs.
    final ConfigHolder messageConfig = new CommitMessageConfig(this.projectFactory.getCommitSettings(), this.projectTools.getCommitOptions(),
        this.projectFactory.getLicense(), this.projectTools.getDiffSettings().getTextSettings());
    this.putLabelled(menuDef, ActionIds.moveToChangeSet, ChangeSetAssignment.create(this.getActionState(), messageConfig, new ResultSink(), this, this.projectActions),
        ChangeSetStrings.getMoveToChangeSetLabel());
    // The dialog's message field checks its OK button itself; the window needs nothing of its edits.
    this.putLabelled(menuDef, ActionIds.editChangeSet, EditChangeSetAction.create(this.getActionState(), messageConfig, () -> {
    }, this.projectActions, this), ChangeSetStrings.getEditPropertiesLabel());
    this.putLabelled(menuDef, ActionIds.unlock, new UnlockSelectionAction(this.getActionState(), this), UnlockLabels.getUnlockLabel());
    // A branch and a tag are both a repository copy of the selected directory; the target names which one.
    this.putLabelled(menuDef, ActionIds.createBranch, new BranchTagCopyAction(this.getActionState(), this, viewContext, this.projectActions,
        this.projectTools.getTaskRunner(), this), BranchLabels.getCreateBranchLabel());
    this.putLabelled(menuDef, ActionIds.createTag, new BranchTagCopyAction(this.getActionState(), this, viewContext, this.projectActions,
        this.projectTools.getTaskRunner(), this), BranchLabels.getCreateTagLabel());
    // The branches and tags of the selected item's repository, to look at and remove.
    this.putLabelled(menuDef, ActionIds.tagBrowser, RemovedItemsView.create(this.getActionState(), new ProjectBranchTarget(this), this, viewContext.getMergeInfo()),
        AboutLabelsUnused.getTagBrowserLabel());
  }

  /** Registers the File, Window, Help and Debug menus' commands. */
  private void registerApplicationActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    final SettingsStore2 settingsStore = this.projectFactory.getSettingsStore();
    this.putLabelled(menuDef, ActionIds.closeProject, new CloseProjectAction(this), CloseLabels.getText());
    this.putLabelled(menuDef, ActionIds.newWindow, new ProjectConflictSolverServices(this, menuDef).getWindowActions().getNewWindowAction(), AppMenuLabels.getNewWindowLabel());
    this.putLabelled(menuDef, GroupIds.exit, new ExitAction(this.projectFactory.getApplication()), MenuNames.exit());
    // The Output entry uses the view holder's action, so initViews must have run before
    // createToolsMenu.
    this.putLabelled(menuDef, ActionIds.output, this.viewHolder.getAction(ViewSpec.OUTPUT_VIEW), "Output");
    // The Window menu's Transactions opens the one transactions window of this project window, as Show Transactions does.
    menuDef.put(GroupIds.transactions, menuDef.getItem(ActionIds.showTransactions));
    this.putLabelled(menuDef, HelpKeys.topicsKey, new ManualOpener(this.menuModel), HelpKeys.topicsLabel);
    this.putLabelled(menuDef, ActionIds.helpTopics, this.getHelpAction(), "Help Topics");
    this.putLabelled(menuDef, ActionIds.feedback, new SupportFeedbackAction(this.projectFactory.getProgressSink()), FeedbackLabels.getFeedbackLabel());
    final Connector connector = new Connector();
    final UpdateChecker updateChecker = new UpdateChecker(connector, new UpdateFetcher(BuildInfo.getInstance(), connector,
        this.projectFactory.getProgressSink(), new Hit(AppContext.getAppName(), null)), this.projectFactory.getLicenseManager());
    this.putLabelled(menuDef, ActionIds.checkForUpdates, new UpdateCheckAction(updateChecker, new UpdateCheckReporter(this.menuModel),
        settingsStore.getSettings().getUpdateAutoCheck(), settingsStore.getSettings()), HelpLabels.getCheckForUpdatesLabel());
    this.putLabelled(menuDef, ActionIds.checkUpdates, this.createAutoCheckToggle(settingsStore), CheckUpdatesLabels.getCheckUpdatesLabel());
    // The configure dialog edits the tool bar, keys and context menus of this window's main menu.
    final ViewController viewController = new ViewController(settingsStore, new MainMenu(), this.getViewSettings(), () -> this.rebuildMenuBar(menuDef));
    // Customize and Configure each get a ConfigureCommand over the same view controller; only the
    // labels differ.
    this.putLabelled(menuDef, ActionIds.customize, new ConfigureCommand(settingsStore.getAccelerators().getMainFrameAccelerators(), viewController,
        settingsStore.getUiSettings().getBounds(), this.menuModel), Localizer.localize("Customize"));
    this.putLabelled(menuDef, ActionIds.configure, new ConfigureCommand(settingsStore.getAccelerators().getMainFrameAccelerators(), viewController,
        settingsStore.getUiSettings().getBounds(), this.menuModel), UiStrings.getConfigureLabel());
    this.putLabelled(menuDef, ActionIds.preferences, new PreferencesAction(settingsStore, this.projectTools.getExecutor(), this.projectFactory.getLicense(), this.getDialogDisplayer(),
        this.projectTools.getProgressSink(), this.projectTools.getConnectionListener()),
        PreferencesLabels.getPreferencesLabel());
  }

  /** The check item that turns the automatic update and message checks on and off; the settings file is written at once. */
  private Action createAutoCheckToggle(final SettingsStore2 settingsStore) {
    final UpdateAutoCheckSettings autoCheck = settingsStore.getSettings().getUpdateAutoCheck();
    final Action toggle = new Action(CheckUpdatesLabels.getCheckUpdatesLabel()) {
      @Override
      protected void perform() {
        // Any mode other than ENABLED becomes ENABLED, and ENABLED becomes DISABLED. The check
        // mark then follows the stored mode.
        autoCheck.setMode(autoCheck.getMode() == CheckMode.ENABLED ? CheckMode.DISABLED : CheckMode.ENABLED);
        setSelected(autoCheck.getMode() == CheckMode.ENABLED);
        try {
          // A failed save is only logged; the new mode stays in memory.
          settingsStore.saveSettings();
        } catch (java.io.IOException e) {
          LOG.warn("Could not save the settings", e);
        }
      }
    };
    toggle.setToggle(true);
    toggle.setSelected(autoCheck.getMode() == CheckMode.ENABLED);
    return toggle;
  }

  /** Builds the menu bar and its View menu anew from the menu definition, after the configure dialog changed how they are customized. */
  private void rebuildMenuBar(final MenuSource menuDef) {
    final Shell shell = this.getFrameControl();
    // The old bar is read before the new one is set, and disposed only after the new bar and its
    // View menu are installed.
    final org.eclipse.swt.widgets.Menu old = shell.getMenuBar();
    this.shellHolder.setMenuBar(MenuBarFactory.create(ViewSpec.MAIN_MENU, menuDef, shell));
    this.projectFactory.getToolbar().getMenuSupport().getMenuBarBuilder().install(this.frameLayout::getLayoutSpec, menuDef, shell,
        new ViewCallback(this)::layoutChanged);
    if (old != null) {
      old.dispose();
    }
    // The keys and tool bar are applied again, because the customization may have changed them.
    this.showCustomization(menuDef);
  }

  /** Registers the Changes and Transactions menus' commands. */
  private void registerChangesAndTransactionsActions(final MenuSource menuDef, final ViewContext2 viewContext) {
    // Reload scans the previewed items again and shows their changes anew.
    this.putLabelled(menuDef, ActionIds.reload, ProjectRefreshTask.create(this.changesPanel, this, this.getActionState(), this), "Reload");
    // The Transactions menu works in the transactions window, which its commands open first.
    final Action showTransactions = (Action) menuDef.getItem(ActionIds.showTransactions);
    // Transaction commands run through TransactionWindowCommand with the Show Transactions action.
    // A null window key reloads the window.
    this.putTransactionCommand(menuDef, ActionIds.transactionOpen, showTransactions, null, ReviewStrings.getTransactionOpenLabel());
    final TitleLookup titles = new MainMenu().getTitleLookup();
    // Six layout commands are registered under "transaction-layout-" plus the layout's name, each
    // labelled with the main menu's title for its key.
    for (String layout : new String[]{"raw", "days", "weeks", "calendar", "authors", "location"}) {
      final ActionKey key = ActionKey.of("transaction-layout-" + layout);
      this.putTransactionCommand(menuDef, key, showTransactions, key, titles.getTitle(key.getId()));
    }
    // The group-by commands reuse the day, week and author layout keys registered by the loop
    // above.
    this.putTransactionCommand(menuDef, ActionIds.groupByDay, showTransactions, ActionKey.of("transaction-layout-days"), ReviewStrings.getGroupByDayLabel());
    this.putTransactionCommand(menuDef, ActionIds.groupByWeek, showTransactions, ActionKey.of("transaction-layout-weeks"), ReviewStrings.getGroupByWeekLabel());
    this.putTransactionCommand(menuDef, ActionIds.groupByAuthor, showTransactions, ActionKey.of("transaction-layout-authors"), ReviewStrings.getGroupByAuthorLabel());
    this.putTransactionCommand(menuDef, ActionIds.changeCommitMessage, showTransactions, TransactionFrameKeys.TRANSACTION_FRAME, MessageActionLabels.getCompareRevisionsLabel());
    this.putTransactionCommand(menuDef, ActionIds.transactionCopy, showTransactions, TransactionFrameKeys.COPY_PATHS, TransactionMenuLabels.getTransactionCopyLabel());
    this.putTransactionCommand(menuDef, ActionIds.transactionExport, showTransactions, TransactionFrameKeys.EXPORT_REVISION, TransactionMenuLabels.getTransactionExportLabel());
    // Add watches the location of the selected item; the configure page lists the watched locations to remove.
    this.putTransactionCommand(menuDef, ActionIds.transactionAdd, showTransactions, ActionIds.transactionAdd, TransactionMenuLabels.getTransactionAddLabel());
    this.putTransactionCommand(menuDef, ActionIds.transactionRemove, showTransactions, TransactionFrameKeys.CONFIGURE, TransactionMenuLabels.getTransactionRemoveLabel());
    // Repository > Transaction sets the watched URLs, then loads their transactions in the transactions window.
    this.putLabelled(menuDef, ActionIds.transactions, TransactionLoadJob.create(this, new TransactionWindowRefresher(this, this.projectFactory.getApplication(), showTransactions), this,
        viewContext, new WorkingCopyCache(), this.menuModel, new WatchedLocationUrls(this.projectFactory.getSettingsStore().getTransactions().getWatchedLocations())),
        TransactionTexts.getTransactionLabel());
  }

  /** Registers the revision graph of the selected item, while the licence opens it, with the log's services. */
  private void registerRevisionGraph(final MenuSource menuDef) {
    final FrameServicesImpl logServices = new FrameServicesImpl(this.projectFactory, this);
    this.putLabelled(menuDef, ActionIds.revisionGraph, RevisionGraphJobHandler.create(this.getActionState(), this, this.projectTools, this.projectActions, this,
        logServices.getMessageFactory(), new ProjectViewServices(this, this.projectFactory, this.getDialogDisplayer()), logServices.getProjectDefaults(),
        logServices.getConfig()), RevisionGraphLabels.getRevisionGraphLabel());
  }

  /**
   * Follows the window's commands with a refresh of the transactions window, as the preferences ask; Mark as Read marks the
   * revisions selected there as known; the program's icon goes into the system tray.
   */
  private void registerTransactionFollowers(final MenuSource menuDef) {
    final Action showTransactions = (Action) menuDef.getItem(ActionIds.showTransactions);
    // Setting the refresher here is what makes createCommandCallback return a callback from now
    // on.
    this.transactionRefresher = new TransactionWindowRefresher(this, this.projectFactory.getApplication(), showTransactions);
    this.putTransactionCommand(menuDef, ActionIds.transactionFilter, showTransactions, MainActions.markAsKnownAction, ReviewStrings.getTransactionFilterLabel());
    this.registerTrayNotifier();
  }

  /**
   * Puts the program's icon into the system tray when the view settings ask for it and the display has a tray that holds none
   * yet: its tooltip names the watched locations with revisions not yet known. It goes with the window.
   */
  private void registerTrayNotifier() {
    final Shell shell = this.getFrameControl();
    final Tray tray = shell.getDisplay().getSystemTray();
    // The icon is added only when the display has a tray, the tray holds no item yet, and the tree
    // settings ask for tray nesting at startup. For example, a second window finds the first
    // window's item and adds none.
    if (tray == null || tray.getItemCount() > 0 || !this.projectFactory.getPreferences().getTreeSettings().isNestInTrayForRegularStartup()) {
      return;
    }
    final TrayItem item = new TrayItem(tray, SWT.NONE);
    // The tray item is disposed together with the shell.
    shell.addListener(SWT.Dispose, event -> item.dispose());
    final TrayIcon icon = new TrayIcon(shell, item, Icons.mainIcon(), Icons.transactionsIcon());
    SystemTrayNotifier.install(icon);
    final TransactionStore transactions = this.projectFactory.getSettingsStore().getTransactions();
    final RevisionRegistry registry = new RevisionRegistry(transactions, this.getItemContext().createContext());
    // Revisions marked as known are fetched again at once, so that the notice drops them.
    transactions.getKnownRevisions().addListener(() -> Environment.runInBackground(registry::refresh));
    SystemTrayNotifier.create(icon, transactions, transactions.getKnownRevisions(), this.getTagBranchLayouts(), registry,
        this.projectFactory.getPreferences().getExternalsSettings(), this.getDialogDisplayer());
  }

  /** Each command of the window is followed by a refresh of the transactions window, once it changed working copies of the project. */
  @Override
  @Nullable
  public DefaultContextCallback createCommandCallback() {
    // This returns null until registerTransactionFollowers has set the refresher. The transactions
    // frame settings decide whether a command triggers the refresh.
    return this.transactionRefresher == null ? null : new TransactionRefreshListener(this.transactionRefresher, this, new WorkingCopyCache(),
        this.projectFactory.getSettingsStore().getTransactionsFrame().isRefreshAfterCommand());
  }

  /** Registers the Transactions menu's command that runs the transactions window's action under the window key, or reloads the window without one. */
  private void putTransactionCommand(final MenuSource menuDef, final ActionKey key, final Action showTransactions, @Nullable final ActionKey windowKey, final String label) {
    this.putLabelled(menuDef, key, new TransactionWindowCommand(this.projectFactory.getApplication(), showTransactions, windowKey), label);
  }

  /**
   * Fills the context menus of the directory tree and the file table from their customized layouts, and registers the Tools menu's
   * settings of the external tools; its other entries show their titles while no action is registered for them.
   */
  private void registerContextMenusAndTools(final MenuSource menuDef) {
    final SettingsStore2 settingsStore = this.projectFactory.getSettingsStore();
    // The table's context menu uses the change set popup layout when the action state's fallback
    // is a ChangeSetNode, and the directory popup layout otherwise; the layout is read each time
    // the menu is filled.
    this.fileTable.getModel().setMenuContributor(new MenuContributor() {
      @Override
      public void populate(@NotNull final org.eclipse.swt.widgets.Menu menu, @Nullable final Point offset) {
        final UiSettings layouts = settingsStore.getUiConfig();
        MenuBarFactory.fill(new SubmenuBuilder(false, menu), menuDef,
            getActionState().getFallback(true) instanceof ChangeSetNode ? layouts.getChangeSetPopupMenu() : layouts.getDirectoryPopupMenu());
      }

      @Override
      public void prepare(@NotNull final org.eclipse.swt.widgets.Menu menu) {
      }
    });
    // The file table's own popup is filled from the file popup layout each time it opens.
    this.fileTable.getModel().getFileTable().setRefreshHandler(new RefreshBase() {
      @Override
      protected void fill(@NotNull final SubmenuBuilder menu) {
        MenuBarFactory.fill(menu, menuDef, settingsStore.getUiConfig().getFilePopupMenu());
      }
    });
    // The external tools entry opens the preferences at the file compare page.
    final PreferencesAction toolSettings = new PreferencesAction(settingsStore, this.projectTools.getExecutor(), this.projectFactory.getLicense(),
        this.getDialogDisplayer(), this.projectTools.getProgressSink(), this.projectTools.getConnectionListener()).atPage(FileComparePage.class);
    toolSettings.setLabel(Localizer.localize("External Tools..."));
    menuDef.put(ViewSpec.TOOL_SETTINGS, toolSettings);
    final Object[][] titles = {{ViewSpec.TOOL_EXPORT, ExportFileLabels.getExportToFileLabel()}, {ViewSpec.TOOL_IMPORT, SetUpRepositoryTexts.localizedTitle()},
        {ViewSpec.TOOL_CLEANUP, ProjectTexts.cleanUpLabel()}, {ViewSpec.TOOL_UPGRADE, Localizer.localize("Upgrade Working Copy")},
        {ViewSpec.TOOL_RELOCATE, RelocateLabels.getRelocateLabel()}};
    // A Tools entry gets its title as a placeholder only when no Action is registered under its
    // key at this point.
    for (Object[] title : titles) {
      if (!(menuDef.getItem(title[0]) instanceof Action)) {
        menuDef.put(title[0], title[1]);
      }
    }
  }

  private void putLabelled(final MenuSource menuDef, final ActionKey key, @Nullable final Action action, final String label) {
    // A null action registers nothing and leaves the key as it was. The label is set on the action
    // itself before it is put.
    if (action != null) {
      action.setLabel(label);
      menuDef.put(key, action);
    }
  }

  private PanelBase createDirectoriesPanel() {
    return new DirectoriesPanel(this, "directories", "Directories", panelStore);
  }

  private PanelBase createFilesPanel() {
    return new FilesPanel(this, "files", "Files", panelStore);
  }

  final OverlayFactory createBusyOverlay() {
    return new OverlayFactoryImpl(this);
  }

  @Nullable
  private Action createPurchasePanel() {
    final License license = this.projectFactory.getLicense();

    // A foundation licence is checked before a demo licence; any other licence gets no purchase
    // action.
    if (license.isFoundation()) {
      return createPurchaseRow("Foundation");
    }
    else if (license.isDemo()) {
      return createPurchaseRow("Demo");
    }

    return null;
  }

  @NotNull
  private Action createPurchaseRow(@NotNull final String id) {
    // The id is appended to the link's query, so the two licence kinds open different pages.
    final Action action = ActionFactory.createLinkAction(
        Icons.getPurchaseIcon(),
        "Purchase",
        "Purchase a Professional license to get all features and support.",
        "http://www.vendor.example/purchase?origin=product" + id,
        "Open Browser",
        this.menuModel
        );

    return action;
  }

  private License getViewSettings() {
    return this.projectFactory.getLicenseManager().getLicense();
  }

  private void removeFromTable(final TableChange change) {
    // Both the primary and the secondary root are removed, matching addToTable.
    this.fileTable.getModel().removeRoot(change.getRoot());
    this.fileTable.getModel().removeRoot(change.getSecondaryRoot());
  }

  private void addToTable(final TableChange change) {
    // Both the primary and the secondary root are added, and removeFromTable removes both.
    this.fileTable.getModel().addRoot(change.getRoot());
    this.fileTable.getModel().addRoot(change.getSecondaryRoot());
  }

  private Action createTools() {
    final ToolsActionProxy proxy = new ToolsActionProxy(
        this,
        this.projectTools,
        this.projectTools,
        this.projectTools,
        this.getViewContext(),
        this.getActionContext(),
        this.projectFactory.getToolsRegistry()
        );

    return new ToolsActionImpl(this, proxy);
  }

  private int compareItems(final RepositoryLocation first, final RepositoryLocation second) {
    // Without a project, the comparison falls back to the shared LocationComparator; otherwise it
    // uses the project environment's order.
    if (this.projectContext == null) {
      return LocationComparator.INSTANCE.compare(first, second);
    }

    return this.projectContext.getEnvironment().compare(first, second);
  }

  @Override
  @NotNull
  protected Control createContents(@NotNull final Composite parent) {
    final Composite contents = this.createMainContents(parent);

    return contents;
  }

  @Override
  @Nullable
  public SessionInfo getSessionInfo() {
    final ProjectState state = this.getState();
    final WorkingCopyModel root = state != null ? state.getWorkingCopyRoot() : null;
    // The returned method reference is bound to this root, so it reads the root's repository root
    // on each call.
    return root != null ? root::getRepositoryRoot : null;
  }

  @Override
  @NotNull
  public StatusCacheConnection getStatusCacheConnection() {
    return this.projectTools.getConnection(this.menuModel);
  }

  /** As a repository target the window stands for the repository root of its open working copy. */
  @Override
  @Nullable
  public String toEncodedString() {
    final ProjectState state = this.getState();
    final WorkingCopyModel root = state != null ? state.getWorkingCopyRoot() : null;
    final SvnUrl url = root != null ? root.getRepositoryRoot() : null;
    // The result is null when no state, root or repository URL is known.
    return url != null ? url.toEncodedString() : null;
  }
}
