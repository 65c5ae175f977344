/*
 * Collects revision properties into per-row property maps and turns them into extra table columns.
 * storeProperty offers each property to the registered property filters, remembers the filters
 * that accepted one and records the names no filter handled. showProperties then rebuilds the
 * table with the fixed columns, the selected filters' columns and up to maximumCustomProperties
 * sorted name columns. clearProperties resets both records between loads, and attachListeners
 * builds the initial table and installs the checkbox click handler.
 */
package talvatra;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

public final class PropertiesView {
  /**
   * Cap on the number of custom property columns, read once when the class loads.
   */
  private static final int maximumCustomProperties = Constants.getInt("log.maximumCustomProperties", 0, Integer.MAX_VALUE, 10);

  private final Set propertyNames;
  private final DateFormatProvider colorSettings;
  private final TableContainer tableContainer;
  private final LogTreeModel selectionModel;
  private final LogMessageHandler sorter;
  private final CheckList table;
  /**
   * Registered filters in registration order; each is also its own entry in filterMap, which
   * showProperties uses to find the column for a selected filter.
   */
  private final List filters;
  private final Map filterMap;
  /**
   * Filters that handled at least one property since the last clearProperties.
   */
  private final Set selected;
  private final UrlFormatter columnConfig;
  /**
   * Replaced on every fillTable; the click handler compares a cell's owner with the current
   * instance, so it must be the renderer of the column just added.
   */
  private LogCheckboxRenderer rowProvider;

  public PropertiesView(@NotNull final UrlFormatter columnConfig, @NotNull final LogMessageHandler sorter, @NotNull final CheckList table, @NotNull final DateFormatProvider colorSettings, @NotNull final TableContainer tableContainer, @NotNull final LogTreeModel selectionModel) {
    propertyNames = new HashSet();
    filters = new ArrayList();
    filterMap = new HashMap();
    selected = new HashSet();

    this.columnConfig = columnConfig;
    this.sorter = sorter;
    this.table = table;
    this.colorSettings = colorSettings;
    this.tableContainer = tableContainer;
    this.selectionModel = selectionModel;

    registerFilter(new EolStylePropertyKind());
    registerFilter(new ExecutablePropertyKind());
    registerFilter(new KeywordsPropertyKind());
    registerFilter(new NeedsLockPropertyHandler());
    registerFilter(new MimeTypePropertyKind());

    final MergeInfoProperty mergeInfo = new MergeInfoProperty();
    filters.add(mergeInfo);
    filterMap.put(mergeInfo, mergeInfo);
  }

  public void clearProperties() {
    propertyNames.clear();
    selected.clear();
  }

  public void storeProperty(final MutablePropertyMap writer, final PropertyValue prop) {
    boolean done = false;

    for (final Iterator it = filters.iterator(); it.hasNext(); ) {
      final PropertyFilter filter = (PropertyFilter) it.next();
      if (filter.getScope() != FilterScope.properties) {
        continue;
      }

      // Every filter in the properties scope is tried, even after one has applied, so one property
      // can mark several filters as selected.
      final boolean applied = filter.apply(writer, prop);
      done |= applied;

      if (applied) {
        selected.add(filter);
      }
    }

    // properties no filter handled get their own column
    if (!done) {
      propertyNames.add(prop.getName());

      // The value is chosen in this order: no data gives null, a text value wins over the data,
      // and binary data is decoded as UTF-8; anything else also stores null. For example, binary
      // bytes spelling abc are stored as the string abc.
      if (prop.getData() == null) {
        writer.setProperty(prop.getName(), (Object) null);
      } else if (prop.getTextValue() != null) {
        writer.setProperty(prop.getName(), prop.getTextValue());
      } else if (prop.isBinary()) {
        try {
          writer.setProperty(prop.getName(), new String(prop.getData(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          writer.setProperty(prop.getName(), "<Binary>");
        }
      } else {
        writer.setProperty(prop.getName(), (Object) null);
      }
    }
  }

  public void showProperties(final DialogDisplayer displayer) {
    final List columns = new ArrayList();

    // selected is a HashSet, so the filter columns come in no fixed order, but always before the
    // name columns.
    for (final PropertyFilter filter : (Set<PropertyFilter>) selected) {
      columns.add(filterMap.get(filter));
    }

    final List names = new ArrayList(propertyNames);
    // Names are sorted so the cap keeps the alphabetically first ones; with 12 names and a cap of
    // 10, the first 10 become columns and the warning below appears.
    Collections.sort(names);

    for (int i = 0; i < Math.min(names.size(), maximumCustomProperties); i++) {
      final String name = (String) names.get(i);
      columns.add(new PropertyColumn(name));
    }

    // The info message appears only when neither a filter column nor a name column exists, and
    // then the table is not rebuilt.
    if (columns.isEmpty()) {
      MessageDialogs.info("Properties", "No properties have been found.", null, false, displayer);
      return;
    }

    if (names.size() > maximumCustomProperties) {
      MessageDialogs.warning("Properties", "Too many different properties; not all of them will be displayed.", null, false, displayer);
    }

    // The rebuild is handed to Environment.runInUi together with the table, after any message has
    // been shown.
    Environment.runInUi(new Runnable() {
      public void run() {
        fillTable(columns);
      }
    }, table);
  }

  public void attachListeners() {
    // On a table whose control is still null, fillTable only adds the six fixed columns without
    // detaching; the table is then configured and attached.
    fillTable(Collections.emptyList());
    table.setMultiSelect(false);
    table.setSizeHint(10, 500);
    table.attachTo(tableContainer);
    table.getControl().addListener(4, new Listener() {
      public void handleEvent(final Event event) {
        final TableCell cell = table.getCellAt(new Point(event.x, event.y));

        // Clicks outside any cell, repeated clicks and buttons other than the first are ignored.
        if (cell == null || event.count != 1 || event.button != 1) {
          return;
        }

        // a single click on the checkbox toggles the node
        if (cell.getOwner() == rowProvider) {
          final RevisionNode node = (RevisionNode) cell.getValue();
          final Rectangle bounds = rowProvider.getBox(node);

          // The collapse state flips only when the click lands inside the checkbox bounds, not
          // anywhere else in the cell.
          if (bounds != null && bounds.contains(event.x, event.y)) {
            selectionModel.setCollapsed(node, !selectionModel.isCollapsed(node));
          }
        }
      }
    });
  }

  public void detach() {
    table.detach(tableContainer);
  }

  private void fillTable(final List customColumns) {
    // A table that already has a control is detached and its columns cleared, and it is attached
    // again after the new columns are added.
    final boolean attached = table.getControl() != null;
    if (attached) {
      table.detach(tableContainer);
      table.clearColumns();
    }

    rowProvider = new LogCheckboxRenderer(selectionModel);
    table.addColumn(rowProvider, true, 75);
    table.addColumn(new AuthorColumnFormatter(), true, 100);
    table.addColumn(new PathComparator5(sorter), true, 450);
    table.addColumn(new DateColumnProvider(colorSettings), true, 125);
    table.addColumn(new RevisionNumberKey(), true, 75);
    table.addColumn(new RepositoryColumnProvider(columnConfig), true, 250);

    // Each custom entry must be a ColumnSpec; the filters taken from filterMap and each
    // PropertyColumn pass through this cast.
    for (final Iterator it = customColumns.iterator(); it.hasNext(); ) {
      final ColumnSpec spec = (ColumnSpec) it.next();
      table.addColumn(spec);
    }

    if (attached) {
      table.attachTo(tableContainer);
    }
  }

  private void registerFilter(final PropertyKind kind) {
    filters.add(kind);
    filterMap.put(kind, kind);
  }
}
