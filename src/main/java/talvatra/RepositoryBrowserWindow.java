/*
 * Repository browser window that owns the browser model, a queue of running SVN operations, a
 * status bar and the window layout, and wires them together. The constructor makes the model with
 * a callback that queues commit tasks and reloads the repository on the UI thread. It registers
 * the window as the model's selection listener, which updates the title, and as the queue's
 * listener, which shows busy state. createContents reads the layout, so createLayout must have run
 * first. initContent then restores the columns and builds the rows' menu, and disposeResources
 * saves the columns and shuts the queue down.
 */
package talvatra;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RepositoryBrowserWindow extends BaseFrame implements ActivityListener, LocationSelectionListener, RepositoryContextProvider {
  /**
   * One busy listener is shared by the view context, the operation queue, the model and the
   * dialogs this window opens.
   */
  private final DialogDisplayer busyListener = Environment.getBusyTracker().createListener(this);
  private final StatusNode statusNode;
  final BrowserStatusPanel statusPanel;
  /**
   * Commit tasks from the model go through this queue, and its busy state decides whether closing
   * asks for confirmation.
   */
  final RunnableQueue runningOperations;
  private final LocationStore locations;
  private final BrowserContext setup;
  private final RepositoryBrowserModel treeLoader;
  private final AbstractProgressMonitor statusBar;
  /**
   * Assigned in createContents; initContent and disposeResources rely on it being set by then.
   */
  private ColumnsView columnsView;
  MenuContainer shellHolder;
  /**
   * Assigned in createLayout and read by createContents, initContent, the activity callbacks and
   * disposeResources.
   */
  private WindowLayout layout;

  public static void open(RevisionedItem item, @Nullable Long revision, BrowserContext context) {
    RepositoryBrowserWindow window = new RepositoryBrowserWindow(context);
    window.open();
    // Navigation happens after open, so the window's content exists when the model starts loading.
    window.navigateTo(item, revision);
  }

  public static void openWindow(BrowserContext context, boolean visible) {
    // Must be called on the UI thread; the deferred window then loads the repository itself after
    // opening.
    Environment.assertEdt();
    DeferredRepositoryBrowserWindow window = new DeferredRepositoryBrowserWindow(context);
    window.show(visible);
  }

  RepositoryBrowserWindow(@NotNull BrowserContext setup) {
    super(setup.getFrameContext().getRootFrame(), "repositoryBrowser");
    statusPanel = new BrowserStatusPanel();
    if (setup == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.setup = setup;
      statusNode = setup.getStatusNodes().create("repository-browser");
      // reset also clears the status panel unless the window is already disposed; endActivity
      // relies on this to clear the text.
      statusBar = new AbstractProgressMonitor(statusPanel) {
        @Override
        public void reset() {
          super.reset();
          if (RepositoryBrowserWindow.this.isDisposed()) {
            return;
          }
          RepositoryBrowserWindow.this.statusPanel.clear();
        }
      };
      ViewContext2 view = setup.createViewContext(this, busyListener);
      treeLoader = RepositoryBrowserModel.createWithSelection(new ActionCallback() {
        @Override
        public void submit(@NotNull CommitTask task) {
          if (task == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
          } else {
            // runningOperations is read when a task arrives, so submit only works after the
            // constructor has assigned the queue below.
            RepositoryBrowserWindow.this.runningOperations.enqueue(task);
          }
        }

        @Override
        public void execute() {
          RepositoryBrowserWindow window = RepositoryBrowserWindow.this;
          // loadRepository asserts the UI thread, so the reload is routed through runOnEdt
          // whichever thread calls execute.
          Environment.runOnEdt(() -> {
            window.loadRepository();
          }, window);
        }
      }, view, null, busyListener);
      treeLoader.setSelectionListener(this);
      locations = view.getRepository();
      runningOperations = RunnableQueue.createDefault(new QueueContext(this, busyListener));
      runningOperations.addListener(this);
      // The title starts with neither URL nor revision; onSelected replaces it once a location is
      // selected.
      setTitle(BrowserState.create(null, null));
      this.initialize();
    }
  }

  @NotNull
  protected Composite createContents(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      Composite contents = SwtUtil.createPanel(parent);
      RepositoryTreeView view = treeLoader.getState();
      view.initializeTree();
      // The tabs report their focus where the tree's presenter listens (the layout is made first).
      ItemKindSource kindSource = layout.getPresenter();
      this.columnsView = new BrowserColumnsModel(this, contents, setup.getTreeSettings().getColumns());
      this.columnsView.addTab(this.createDirectoriesPage(view, kindSource));
      this.columnsView.addTab(this.createFilesPage(view, kindSource));
      // Until a pane has the focus, the tree's directories are the selection.
      kindSource.setKind("directories");
      view.setPresenter(kindSource);
      // The reload comes after the presenter is set, so the first load already reports to it.
      treeLoader.reloadState();
      StatusHeader header = new StatusHeader(this.setup.getStatusNodes(), statusNode);
      Control panel = statusPanel.createControl(header, contents);
      GridBuilder grid = GridBuilder.of(contents);
      grid.clear();
      // On macOS the grid starts with an extra spacer.
      if (Platform.isMac()) {
        grid.spacer();
      }

      // The columns view and the status header share the first row, and the status panel takes the
      // next row.
      grid.add(columnsView.getComposite(), grid.row(), 0);
      grid.add((Control)header.getControl().create(contents), grid.column(), 0, false, false, true, true);
      grid.add(panel, grid.nextRow(), 0);
      if (contents == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return contents;
      }
    }
  }

  /** The tree and the files table have no size of their own, so the window opens at the size the main windows use. */
  @Override
  protected org.eclipse.swt.graphics.Point getInitialSize() {
    return new org.eclipse.swt.graphics.Point(1000, 700);
  }

  @Override
  protected void createLayout(Shell shell) {
    layout = new WindowLayout(this, treeLoader, setup.getOptions(), setup, runningOperations, columnsView);
    layout.setMenuContainer(shellHolder);
  }

  @Override
  protected void afterOpen(@NotNull Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // The layout attaches to the window only once the shell is open.
      layout.attach(this);
    }
  }

  @Override
  protected Control createButtonArea(@NotNull Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // The button area is built by the layout, so createLayout must have run before this.
      return layout.createButtonArea(shell);
    }
  }

  @Override
  public ProgressScope getProgress() {
    return statusBar;
  }

  @Override
  public CancelHandle getCancelCheck() {
    return statusBar;
  }

  @Override
  public void beginActivity() {
    // Like its end, an activity can begin after the window closed.
    if (isDisposed()) {
      return;
    }
    setBusyCursor(true);
    statusBar.setText(Localizer.translate("Please wait"));
    layout.getStatusLine().setBusy(true);
  }

  @Override
  public void endActivity() {
    if (isDisposed()) {
      return;
    }
    // endActivity undoes each of beginActivity's three steps, and reset also clears the status
    // panel.
    setBusyCursor(false);
    statusBar.reset();
    layout.getStatusLine().setBusy(false);
  }

  @Override
  public SvnUrl getCurrentRevision(SvnUrl url) {
    // Returns the model's revision URL whatever url is passed in.
    return treeLoader.getRevisionUrl();
  }

  @Override
  @NotNull
  public TagBranchLayouts getRepositoryContext() {
    TagBranchLayouts contexts = setup.getLayouts();
    if (contexts == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return contexts;
    }
  }

  @Override
  public void onSelected(SvnUrl url, Long revision) {
    // The selection can be reported off the UI thread, so the title is updated later on the
    // shell's thread.
    Environment.invokeLater(() -> {
      // A null url gives a null title part instead of failing in toDecodedString.
      setTitle(BrowserState.create(url != null ? url.toDecodedString() : null, revision));
    }, getShell());
  }

  @Override
  protected void initContent(@NotNull Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      super.initContent(shell);
      // Restores the column state that disposeResources saves.
      columnsView.restore();
      layout.prepare();
      // The tree state gets the layout's presenter, its collapsed flag and the action for the
      // column panel before the menu is built.
      treeLoader.getState().setPresenter(layout.getPresenter());
      treeLoader.getState().setFlag(layout.isCollapsed());
      Action collapsedAction = layout.getColumnPanel();
      treeLoader.getState().setColumnPanel(collapsedAction);
      // The rows' menu of the tree and the files table: the browser's commands on the selected rows
      // (those the licence in force does not open are left out).
      RevisionEntriesModel entries = treeLoader.getState().getPresenter();
      Action open = new ApplyRevisionAction(entries, treeLoader, setup.getFileOpenContext());
      open.setLabel(ActionLabels.getOpenLabel());
      // Several factories can return null, for example PathTitleProvider.create when the result
      // filter is disabled; the menu skips such entries.
      Action[] rowActions = {open, BrowserRefreshAction.create(treeLoader), CreateDirectoryAction.create(treeLoader),
          PathTitleProvider.create(entries, shell.getDisplay()), ResolvePathAction.create(entries, treeLoader),
          CopyEntriesAction.create(treeLoader, false), CopyEntriesAction.create(treeLoader, true), RemoveEntriesAction.create(treeLoader),
          labelled(LogDiffAction.create(entries, treeLoader, setup.getCheckoutSettings(), setup.getCheckoutService()), CheckoutMenu.getCheckoutLabel()),
          labelled(CopySourceLookup.create(entries, treeLoader, getRepositoryContext()), Localizer.localize("Tag/Branch Layout...")),
          labelled(EntryUpdateAction.create(entries, treeLoader, getRepositoryContext()), LayoutStrings.getRemoveTitle())};
      ActionsProvider rowMenu = new ActionsProvider() {
        @Override
        protected void addActions(@NotNull SubmenuBuilder menu) {
          // Actions are added in array order, so this array fixes the order of the menu items.
          for (Action action : rowActions) {
            if (action != null) {
              menu.add(action);
            }
          }
        }
      };
      treeLoader.getState().setMenuProvider(rowMenu);
      CheckList files = treeLoader.getState().getTreeViewer().getFileTable();
      // Without a file table the menu reaches the rows only through setMenuProvider on the tree
      // state.
      if (files != null) {
        rowMenu.install(files.getControl());
      }
      // A double-click on a file opens it.
      treeLoader.getState().getTreeViewer().setDefaultAction(open);
    }
  }

  /** The action with the label; null for no action. */
  @Nullable
  private static Action labelled(@Nullable Action action, @NotNull String label) {
    if (action != null) {
      action.setLabel(label);
    }
    return action;
  }

  @NotNull
  protected CloseStatus getCloseStatus() {
    // A busy queue means running operations, which makes requestClose ask first.
    CloseStatus status = runningOperations.isBusy() ? CloseStatus.BUSY : CloseStatus.IDLE;
    if (status == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return status;
    }
  }

  @Override
  protected void requestClose(boolean exit) {
    // The confirmation is shown while operations run; an idle window closes directly.
    if (getCloseStatus() == CloseStatus.BUSY) {
      ConfirmDialog dialog = new ConfirmDialog(Buttons.primary(exit), "There are running SVN operations. Should the window be closed?", "When closing now, you may not see the result of the running SVN operation.", Buttons.secondary(exit), false, null, busyListener);
      dialog.show(new BackgroundTask() {
        @Override
        protected void run() {
          // The base close runs from the dialog's task rather than straight away.
          RepositoryBrowserWindow.super.requestClose(exit);
        }
      });
    } else {
      super.requestClose(exit);
    }
  }

  @Override
  protected void disposeResources() {
    // The column state is saved before the rest is torn down, and the queue is shut down only
    // after the layout is disposed.
    columnsView.save();
    statusBar.close();
    super.disposeResources();
    layout.dispose();
    runningOperations.shutdown();
    statusNode.dispose();
  }

  public AbstractProgressMonitor getStatusBar() {
    return statusBar;
  }

  public void navigateTo(RevisionedItem item, @Nullable Long revision) {
    // The location pairs the item's URL with the item's own revision, while revision is passed on
    // separately; loadRepository passes null for it.
    treeLoader.loadLocation(RevisionSpec.of(item.getUrl(), item.getRevision()), revision);
  }

  public void loadRepository() {
    Environment.assertEdt();
    RevisionLoader loader = new RevisionLoader(locations, busyListener);
    loader.start(new BackgroundTask() {
      @Override
      protected void run() {
        // Runs once the loader has finished, navigating to the item it found with no separate
        // revision.
        RepositoryBrowserWindow.this.navigateTo(loader.getRevisionItem(), null);
      }
    });
  }

  private TabPage createDirectoriesPage(RepositoryTreeView tree, ItemKindSource present) {
    return new DirectoriesTab2(this, "directories", "Directories", present, tree);
  }

  private TabPage createFilesPage(RepositoryTreeView tree, ItemKindSource present) {
    return new BrowserFilesTab("files", "Files", present, tree);
  }

  private void setBusyCursor(boolean busy) {
    Cursor cursor = busy ? Environment.getCursor(1) : null;
    // A null cursor gives the shell back its default cursor.
    this.getShell().setCursor(cursor);
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // Calls this.createContents, so an override of that method in a subclass takes effect here.
      Composite contents = this.createContents(parent);
      if (contents == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return contents;
      }
    }
  }
}
