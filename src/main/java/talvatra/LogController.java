/*
 * Holds the state shared by the log panel's parts: the tree model, the check-list table, the
 * filter data source, the properties view and the tool bar. The model and the settings objects
 * come in through the constructor. RevisionFilterPart.createMainPanel stores table, toolbar and
 * view, and its createFilterPanel stores dataSource, so methods that read those fields need the
 * panel built first or they dereference null. Selection listeners registered here are called by
 * SelectionHandler when the data source reports a change, and showLoading and hideLoading switch
 * the clock handle's busy state on the UI thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LogController implements LogPanelSource {
  final LogTreeModel model;
  final UrlFormatter repository;
  /**
   * Raw list of SelectionListener2 objects, added by setSelectionListener and walked by
   * SelectionHandler on every data change.
   */
  final List listeners;
  final RenderCache cacheStore;
  final LogMessageHandler filterSettings;
  final DateFormatProvider columnSettings;
  final TableContainer storage;
  final FilterSettings executorConfig;
  final ColorPalette colorPalette;
  final Clock clock;
  private final ClockHandle clockHandle;
  /**
   * Assigned by RevisionFilterPart when its filter panel is created; until then refresh2, getRows,
   * getSelection and addDataListener would fail on null.
   */
  DataSource dataSource;
  CheckList table;
  PropertiesView view;
  /** The tool bar above the table, laid out once the view's tool bar part is set. */
  MenuContainer toolbar;

  public LogController(@NotNull final LogRequest request, @NotNull final UrlFormatter repository, @NotNull final LogMessageHandler filterSettings, @NotNull final DateFormatProvider columnSettings, @NotNull final TableContainer storage, @NotNull final FilterSettings executorConfig) {
    listeners = new ArrayList();
    cacheStore = new RenderCache();
    colorPalette = ColorPalette.defaultPalette();
    clock = new Clock();

    this.repository = repository;
    this.filterSettings = filterSettings;
    this.columnSettings = columnSettings;
    this.storage = storage;
    this.executorConfig = executorConfig;
    model = new LogTreeModel(request.getRepoInfo().getUrl(), executorConfig);
    // The busy state is set through this handle, while the clock itself is bound to the table's
    // timer target once the main panel exists.
    clockHandle = clock.createHandle(3);
  }

  @Override
  public void setSelectionListener(final SelectionListener2 listener) {
    listeners.add(listener);
  }

  @Override
  public ContentPane createPane(final String text, final ItemKindSource selection) {
    return new RevisionFilterPart(this, text, LogStrings2.getRevisionsLabel(), selection);
  }

  @Override
  public void refresh() {
    table.invalidate();
  }

  public LogTreeModel getModel() {
    return model;
  }

  public List getRows() {
    return dataSource.getRows();
  }

  public void setViewer(final ViewPart part) {
    table.setViewer(part);
    // Only a ToolbarBuilder carries the view whose action model backs both the table menu and the
    // tool bar.
    if (part instanceof ToolbarBuilder) {
      final ActionModel actions = ((ToolbarBuilder) part).view.getActionModel();
      table.setRefreshHandler(new LogTableMenu((ToolbarBuilder) part, actions));
      // The tool bar is null until createMainPanel has run; once it exists it is updated with the
      // same part and actions.
      if (toolbar != null) {
        toolbar.update(part, actions);
      }
    }
  }

  @NotNull
  public UrlFormatter getRepository() {
    final UrlFormatter repository = this.repository;
    return repository;
  }

  public void addDefaultItems() {
    table.addItem(new RevisionKeyProvider2(this, false));
  }

  @NotNull
  public PropertiesView getPropertiesView() {
    final PropertiesView view = this.view;
    return view;
  }

  public void addDataListener(final DataListener listener) {
    dataSource.addListener(listener);
  }

  public void addFilter(final Action group) {
    if (group != null) {
      table.addItem(group);
    }
  }

  public void refresh2() {
    dataSource.refresh();
  }

  CheckList getTable() {
    return table;
  }

  public void reload() {
    view.detach();
  }

  void showLoading() {
    // The busy change is posted to the UI thread, so callers on a worker thread can switch it.
    Environment.runInUi(new Runnable() {
      public void run() {
        clockHandle.setBusy(true);
      }
    });
  }

  void hideLoading() {
    Environment.runInUi(new Runnable() {
      public void run() {
        clockHandle.setBusy(false);
      }
    });
  }

  public Action getSelection() {
    return dataSource.getSelection();
  }
}
