/*
 * Keeps a list of items and derives the shown rows from them by filtering with predicate filters
 * and sorting by comparators or by the first column, then mirrors rows, check states and selection
 * into an SWT table that getTable creates lazily. Columns and options may be set before the table
 * exists; they are stored in parallel lists and replayed by createTable. Each change goes through
 * refresh, which rebuilds rows and, outside a beginUpdate/endUpdate pair, lets fillTable rewrite
 * every table item and restore the selection. Clicks come back through onSelection, which updates
 * the checked set or the selection and runs the Runnable listeners, while drawing is handed to
 * ItemRenderer columns.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of items with columns, optional check boxes, filtering, sorting and selection; its SWT table is made when first asked for. */
public class CheckList {
    private final Composite parent;
    private final boolean border;

    /**
     * Column objects in display order; index i matches table column i and entry i of columnWidths
     * and columnResizable, so all three are added to and cleared together.
     */
    private final List columns = new ArrayList();
    /** Per column: the initial width in pixels (negative for packed) and whether it is resizable. */
    private final List columnWidths = new ArrayList();
    private final List columnResizable = new ArrayList();
    /**
     * Only RefreshBase entries are read back, by onMenuDetect; the other kinds are just held.
     */
    private final List parts = new ArrayList();
    /**
     * fireSelection and fireChanged run only the listeners that are Runnable; other objects stay
     * in these lists without being called.
     */
    private final List selectionListeners = new ArrayList();
    private final List changeListeners = new ArrayList();
    /**
     * Only Predicate entries hide rows; accepts lets every item pass any other filter.
     */
    private final List filters = new ArrayList();
    /**
     * Chained by rowOrder in the order added, so a comparator added earlier decides first.
     */
    private final List comparators = new ArrayList();

    /**
     * items holds every item as given; rows is the filtered and sorted subset that refresh
     * rebuilds and that table item indices follow.
     */
    private List items = new ArrayList();
    private List rows = new ArrayList();
    /**
     * Insertion order is kept; setChecked and onSelection keep it updated even when a
     * stateProvider answers isChecked.
     */
    private final Set checked = new LinkedHashSet();
    /**
     * Pruned to the current rows by refresh, so it never names a row that is hidden.
     */
    private List selection = new ArrayList();

    /**
     * Null until getTable creates it, and null again after detach.
     */
    private Table table;
    private boolean multiSelect = true;
    private boolean checkable;
    private boolean headerVisible = true;
    private boolean enabled = true;
    /**
     * Nesting depth of beginUpdate calls; while above zero, refresh and setChecked skip fillTable
     * and the outermost endUpdate fills once.
     */
    private int updateDepth;
    /**
     * Clamp the row count used for the height hint in applyLayoutData.
     */
    private int minRows = 1;
    private int maxRows = Integer.MAX_VALUE;
    private Point preferredSize;
    private Point minimumSize;
    /**
     * rowOrder reads only the length: a non-empty array turns on sorting by the first column when
     * no comparator is set.
     */
    private Object[] sortColumns = new Object[0];
    private Object settings;
    private Object owner;
    /** Tells and keeps the check states in place of the list's own set, when given. */
    @Nullable
    private CheckStateProvider stateProvider;

    /**
     * @param border whether the table draws its own border; false inside a bordered container
     */
    public CheckList(boolean border, @NotNull Composite parent) {
        // No widget is made here; parent is kept for createTable and charWidth.
        this.border = border;
        this.parent = parent;
    }

    // ---------- columns and parts ----------

    public void addColumn(@NotNull Object column) {
        // A width of -1 makes createColumn pack the column to its content.
        addColumn(column, true, -1);
    }

    public void addColumn(@NotNull Object column, boolean resizable) {
        addColumn(column, resizable, -1);
    }

    /** Adds a column of the given initial width in pixels, or the packed width when negative. */
    public void addColumn(@NotNull Object column, boolean resizable, int width) {
        columns.add(column);
        columnWidths.add(Integer.valueOf(width));
        columnResizable.add(Boolean.valueOf(resizable));
        // Once the table exists the column is made at once and the table refilled so it gets text;
        // before that createTable replays it from the lists.
        if (table != null) {
            createColumn(column, resizable, width);
            fillTable();
        }
    }

    public void clearColumns() {
        for (Iterator it = columns.iterator(); it.hasNext(); ) {
            Object column = it.next();
            // Each renderer is told it is leaving this list before the lists and the widgets go.
            if (column instanceof ItemRenderer) {
                ((ItemRenderer) column).dispose(this);
            }
        }
        columns.clear();
        columnWidths.clear();
        columnResizable.clear();
        if (table != null) {
            for (TableColumn column : table.getColumns()) {
                column.dispose();
            }
        }
    }

    @NotNull
    public List getColumns() {
        return Collections.unmodifiableList(columns);
    }

    /** Adds a label provider: a column when it renders items, else a part kept with the table. */
    public void addProvider(@NotNull Object provider) {
        // A renderer becomes a resizable packed column; anything else is only kept in parts.
        if (provider instanceof ItemRenderer) {
            addColumn(provider);
        } else {
            parts.add(provider);
        }
    }

    public void addItem(@NotNull Object part) {
        addProvider(part);
    }

    public void addAction(@NotNull Object action) {
        parts.add(action);
    }

    public void addSelectionAction(@NotNull Object action) {
        parts.add(action);
    }

    public void addSearch(@NotNull Object search) {
        parts.add(search);
    }

    public void addConfigurator(@NotNull Object configurator) {
        parts.add(configurator);
    }

    public void setViewer(@Nullable Object owner) {
        this.owner = owner;
    }

    public void setStateProvider(@NotNull Object provider) {
        // Any provider makes the table checkable, but only a CheckStateProvider takes over the
        // check states; otherwise the checked set still answers.
        parts.add(provider);
        if (provider instanceof CheckStateProvider) {
            stateProvider = (CheckStateProvider) provider;
        }
        setCheckable(true);
    }

    public void setLabelProvider(@NotNull Object provider) {
        addProvider(provider);
    }

    /** The listener is told when the user checks or unchecks a row. */
    public void setListener(@NotNull Object listener) {
        addChangeListener(listener);
    }

    public void setRefreshHandler(@NotNull Object handler) {
        parts.add(handler);
    }

    // ---------- sorting and filtering ----------

    public void addSorter(@NotNull Object sorter) {
        addSorter(sorter, true);
    }

    /**
     * Adds a sorter: a sortable column is added as a column (resizable as given), a comparator
     * orders the rows, ascending or descending.
     */
    public void addSorter(@NotNull Object sorter, boolean ascending) {
        if (sorter instanceof ItemRenderer) {
            // A renderer here becomes a column and ascending is used as its resizable flag; the
            // row order does not change.
            addColumn(sorter, ascending, -1);
            return;
        }
        if (sorter instanceof Comparator) {
            // reversed() flips a comparator for descending order; each one is appended to the
            // chain.
            comparators.add(ascending ? (Comparator) sorter : ((Comparator) sorter).reversed());
        } else {
            parts.add(sorter);
        }
        refresh();
    }

    public void setSorter(@NotNull Object sorter) {
        // Clearing first makes this sorter replace earlier comparators; a renderer sorter leaves
        // the chain empty and is added as a column.
        comparators.clear();
        addSorter(sorter, true);
    }

    /** The sort columns, most significant first; rows sort by the first column by default. */
    public void setColumns(@NotNull Object[] sortColumns) {
        // Cloned so later writes to the caller's array do not change the sort.
        this.sortColumns = sortColumns.clone();
        refresh();
    }

    public void setSortColumns(@NotNull Object[] sortColumns) {
        setColumns(sortColumns);
    }

    /** Sets the columns that carry check boxes; the table then shows a check box per row. */
    public void setCheckColumns(@NotNull Object[] checkColumns) {
        // Only the check box style is switched on; which columns were passed is not stored.
        setCheckable(checkColumns.length > 0);
    }

    public void setColumnSpecs(@NotNull Object[] sortColumns) {
        setColumns(sortColumns);
    }

    /** Filters that are predicates hide the rows they reject. */
    public void setFilter(@Nullable Object filter) {
        // Replaces all filters; a null filter leaves none, so every item is shown.
        filters.clear();
        if (filter != null) {
            filters.add(filter);
        }
        refresh();
    }

    /** Adds a filter beside those set before (a filter already set stays once) and filters the rows again. */
    public void addFilter(@NotNull Object filter) {
        // contains compares with equals, so an equal filter is not added twice.
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        refresh();
    }

    /** The text the first column shows for the row. */
    @NotNull
    public String getRowText(@NotNull Object row) {
        // Without columns the row's own String.valueOf is shown.
        return columns.isEmpty() ? String.valueOf(row) : textOf(columns.get(0), row);
    }

    public void removeFilter(@Nullable Object filter) {
        filters.remove(filter);
        refresh();
    }

    public void reset() {
        // The selection is dropped without telling listeners; refresh then clears it in the table
        // through fillTable.
        selection = new ArrayList();
        refresh();
    }

    // ---------- items ----------

    public void setItems(@NotNull List items) {
        // Copied so later changes to the caller's list show only on the next setItems; checked and
        // selection lose items no longer present, compared by equals and hashCode.
        this.items = new ArrayList(items);
        checked.retainAll(new HashSet(items));
        selection.retainAll(new HashSet(items));
        refresh();
        // Change listeners run on every call, even when the items are the same.
        fireChanged();
    }

    public void setRows(@NotNull List rows) {
        setItems(rows);
    }

    @NotNull
    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    @NotNull
    public List getAllItems() {
        return getItems();
    }

    /** The shown rows, filtered and sorted. */
    @NotNull
    public List getRows() {
        return Collections.unmodifiableList(rows);
    }

    public int getRowCount() {
        return rows.size();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public int getCheckedCount() {
        // Without check boxes the count falls back to the number of selected rows.
        return checkable ? checked.size() : selection.size();
    }

    /** Whether the row of item is checked. */
    public boolean isChecked(@NotNull Object item) {
        return stateProvider != null ? stateProvider.isChecked(item) : checked.contains(item);
    }

    /** Checks or unchecks the row of item, as a click on its check box would, but tells no listener. */
    public void setChecked(@NotNull Object item, boolean state) {
        // The checked set is kept in step either way; with a provider the change is assumed, since
        // the set cannot tell whether the provider's state moved.
        boolean changed = state ? checked.add(item) : checked.remove(item);
        if (stateProvider != null) {
            stateProvider.setChecked(item, state);
            changed = true;
        }
        if (changed) {
            // Inside beginUpdate the refill waits for the outermost endUpdate.
            if (updateDepth == 0) {
                fillTable();
            }
        }
    }

    // ---------- selection ----------

    public void setMultiSelect(boolean multiSelect) {
        // Decides the SWT.SINGLE or SWT.MULTI style only when the table is next created, and caps
        // setSelection at one item.
        this.multiSelect = multiSelect;
    }

    @Nullable
    public Object getSelectedItem() {
        return selection.isEmpty() ? null : selection.get(0);
    }

    @Nullable
    public Object getSelectedRow() {
        return getSelectedItem();
    }

    @Nullable
    public Object getCurrent() {
        return getSelectedItem();
    }

    @NotNull
    public List getSelectedItems() {
        return Collections.unmodifiableList(selection);
    }

    public int getSelectionIndex() {
        Object selected = getSelectedItem();
        // Indices are into rows, which match table item indices after fillTable.
        return selected == null ? -1 : rows.indexOf(selected);
    }

    public void select(@Nullable Object item) {
        setSelection(item == null ? Collections.emptyList() : Collections.singletonList(item));
    }

    public void setSelectedItem(@Nullable Object item) {
        select(item);
    }

    /** Selects the row at index, optionally revealing it, optionally adding to the selection. */
    public void select(int index, boolean reveal, boolean add) {
        // An index outside the rows is ignored without error.
        if (index < 0 || index >= rows.size()) {
            return;
        }
        // With add the old selection is kept; reselecting a row already there adds a duplicate
        // that setSelection drops, so selection [a] plus a again gives [a] and no event.
        List newSelection = add ? new ArrayList(selection) : new ArrayList();
        newSelection.add(rows.get(index));
        setSelection(newSelection);
        // The item-count check covers a table not yet filled, such as inside beginUpdate.
        if (reveal && table != null && !table.isDisposed() && index < table.getItemCount()) {
            table.showItem(table.getItem(index));
        }
    }

    public void selectRows(@NotNull Collection items) {
        setSelection(items);
    }

    public void setSelection(@NotNull Collection items) {
        List newSelection = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            // Items that are not shown rows are dropped and duplicates kept once, in the order
            // given.
            if (rows.contains(item) && !newSelection.contains(item)) {
                newSelection.add(item);
            }
            // In single-select mode the first shown item ends the loop.
            if (!multiSelect && !newSelection.isEmpty()) {
                break;
            }
        }
        // List.equals also compares order, so the same items in another order still count as a
        // change.
        if (newSelection.equals(selection)) {
            return;
        }
        selection = newSelection;
        // The table is updated before listeners run, so they see it matching the selection.
        showSelection();
        fireSelection();
    }

    public void focusFirst() {
        if (!rows.isEmpty()) {
            select(0, true, false);
        }
        if (table != null && !table.isDisposed()) {
            table.setFocus();
        }
    }

    public void addSelectionListener(@NotNull Object listener) {
        selectionListeners.add(listener);
    }

    public void addRowSelectionListener(@NotNull Object listener) {
        selectionListeners.add(listener);
    }

    public void addTreeViewListener(@NotNull Object listener) {
        selectionListeners.add(listener);
    }

    public void addChangeListener(@NotNull Object listener) {
        changeListeners.add(listener);
    }

    // ---------- hit testing ----------

    /** The cell under a point of the table, or null when the point is on no row. */
    @Nullable
    public TableCell getCellAt(@NotNull Point point) {
        // Null before the table exists or after it is disposed.
        if (table == null || table.isDisposed()) {
            return null;
        }
        TableItem item = table.getItem(point);
        if (item == null) {
            return null;
        }
        // Each column's cell bounds are tested in turn; with no columns nothing matches.
        for (int i = 0; i < columns.size(); i++) {
            Rectangle bounds = item.getBounds(i);
            if (bounds.contains(point)) {
                // The row comes from the item's data, which fillTable set.
                return new TableCell(columns.get(i), item.getData());
            }
        }
        return null;
    }

    // ---------- layout and state ----------

    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
        if (table != null && !table.isDisposed()) {
            table.setHeaderVisible(visible);
        }
    }

    public void setPreferredSize(@NotNull Point size) {
        this.preferredSize = size;
        applyLayoutData();
    }

    public void setSize(@NotNull Point size) {
        setPreferredSize(size);
    }

    /** Sets the preferred size to a number of characters wide and a height in pixels. */
    public void setSize(int columns, int height) {
        // With an average character width of 7 pixels, 40 characters give a width hint of 280.
        setPreferredSize(new Point(columns * charWidth(), height));
    }

    public void setMinimumSize(@NotNull Point size) {
        this.minimumSize = size;
        applyLayoutData();
    }

    /** Sets the preferred height to between minRows and maxRows rows. */
    public void setRowLimits(int minRows, int maxRows) {
        this.minRows = minRows;
        this.maxRows = maxRows;
        applyLayoutData();
    }

    public void setSizeHint(int minRows, int maxRows) {
        setRowLimits(minRows, maxRows);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (table != null && !table.isDisposed()) {
            table.setEnabled(enabled);
        }
    }

    /** Keeps the saved settings the table is shown with. */
    public void applySettings(@Nullable Object settings) {
        this.settings = settings;
    }

    public void updateSettings(@Nullable Object settings) {
        this.settings = settings;
        refresh();
    }

    // ---------- updates ----------

    public void beginUpdate() {
        // Post-increment tests the old depth, so only the outermost call stops redrawing.
        if (updateDepth++ == 0 && table != null && !table.isDisposed()) {
            table.setRedraw(false);
        }
    }

    public void endUpdate() {
        // The outermost end fills the table once and turns redrawing back on.
        if (--updateDepth == 0) {
            fillTable();
            if (table != null && !table.isDisposed()) {
                table.setRedraw(true);
            }
        }
    }

    /** Filters and sorts the items again and shows the result. */
    public void refresh() {
        // Filtering keeps the items' order; List.sort is stable, so rows that compare equal stay
        // in item order.
        List newRows = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (accepts(item)) {
                newRows.add(item);
            }
        }
        Comparator comparator = rowOrder();
        if (comparator != null) {
            newRows.sort(comparator);
        }
        rows = newRows;
        // Selected items that are filtered out leave the selection without a selection event.
        selection.retainAll(new HashSet(rows));
        if (updateDepth == 0) {
            fillTable();
        }
    }

    public void invalidate() {
        refresh();
    }

    public void redraw() {
        if (table != null && !table.isDisposed()) {
            table.redraw();
        }
    }

    public boolean isDisposed() {
        // False before the table is created and after detach, when the field is null.
        return table != null && table.isDisposed();
    }

    /** Creates the table once all columns and options are set. */
    public void finishSetup() {
        // The style flags are fixed when the table is made, so columns and options must be set
        // first.
        getControl();
    }

    // ---------- the control ----------

    @NotNull
    public Control getControl() {
        return getTable();
    }

    @NotNull
    public Table getTable() {
        // Created on first use, and again after detach from the stored columns and options.
        if (table == null) {
            createTable();
        }
        return table;
    }

    @NotNull
    public Control getWidget() {
        return getControl();
    }

    @NotNull
    public Table getSource() {
        return getTable();
    }

    @NotNull
    public Control getTimerTarget() {
        return getControl();
    }

    /** The key under which the table reports changes: the table control. */
    @NotNull
    public Object getKey() {
        return getControl();
    }

    /** Shows the table for the container that holds it, creating the table when it does not exist. */
    public void attachTo(@NotNull Object container) {
        owner = container;
        getControl();
    }

    /** Takes the table from the container: the SWT table goes and is made again when next shown. */
    public void detach(@NotNull Object container) {
        // The owner is cleared only when it is this container, but the table is disposed either
        // way, which runs its dispose listener.
        if (owner == container) {
            owner = null;
        }
        if (table != null && !table.isDisposed()) {
            table.dispose();
        }
        table = null;
    }

    /** Fills the table's context menu afresh from the refresh handlers before it opens. */
    private void onMenuDetect(Event event) {
        // A table without refresh handlers keeps the menu set on it.
        boolean handled = false;
        // Any RefreshBase part means the menu is rebuilt; with none the existing menu stays.
        for (Iterator it = parts.iterator(); it.hasNext(); ) {
            handled |= it.next() instanceof RefreshBase;
        }
        if (!handled) {
            return;
        }
        // The old menu is unset before disposal so the table never holds a disposed menu, and each
        // opening starts from an empty builder.
        org.eclipse.swt.widgets.Menu old = table.getMenu();
        table.setMenu(null);
        if (old != null) {
            old.dispose();
        }
        SubmenuBuilder builder = new SubmenuBuilder(false, table);
        // Each refresh handler adds its entries in the order the parts were added.
        for (Iterator it = parts.iterator(); it.hasNext(); ) {
            Object part = it.next();
            if (part instanceof RefreshBase) {
                ((RefreshBase) part).fill(builder);
            }
        }
        table.setMenu(builder.build());
    }

    private void createTable() {
        // The style is read only here, so later calls to setMultiSelect or setCheckable do not
        // change an existing table.
        int style = SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL
                | (border ? SWT.BORDER : 0)
                | (multiSelect ? SWT.MULTI : SWT.SINGLE)
                | (checkable ? SWT.CHECK : 0);
        table = new Table(parent, style);
        table.setHeaderVisible(headerVisible);
        table.setLinesVisible(false);
        table.setEnabled(enabled);
        for (int i = 0; i < columns.size(); i++) {
            createColumn(columns.get(i), ((Boolean) columnResizable.get(i)).booleanValue(), ((Integer) columnWidths.get(i)).intValue());
        }
        // Listening to MeasureItem, EraseItem and PaintItem makes SWT call back for owner-drawn
        // cells.
        table.addListener(SWT.Selection, this::onSelection);
        table.addListener(SWT.MeasureItem, this::onMeasure);
        table.addListener(SWT.PaintItem, this::onPaint);
        table.addListener(SWT.EraseItem, this::onErase);
        table.addListener(SWT.MenuDetect, this::onMenuDetect);
        // Renderers are told when the widget goes, including on detach, and again if they are
        // attached later.
        table.addListener(SWT.Dispose, event -> {
            for (Iterator it = columns.iterator(); it.hasNext(); ) {
                Object column = it.next();
                if (column instanceof ItemRenderer) {
                    ((ItemRenderer) column).dispose(this);
                }
            }
        });
        applyLayoutData();
        fillTable();
    }

    private void createColumn(Object column, boolean resizable, int width) {
        // Renderers choose the alignment and header; other column objects get a left column with
        // an empty header.
        TableColumn tableColumn = new TableColumn(table, column instanceof ItemRenderer && ((ItemRenderer) column).isRightAligned() ? SWT.RIGHT : SWT.LEFT);
        tableColumn.setText(column instanceof ItemRenderer ? ((ItemRenderer) column).getHeader() : "");
        tableColumn.setResizable(resizable);
        // Zero is packed like a negative width, since only positive widths are set.
        if (width > 0) {
            tableColumn.setWidth(width);
        } else {
            tableColumn.pack();
        }
    }

    private void fillTable() {
        if (table == null || table.isDisposed()) {
            return;
        }
        // setItemCount grows or shrinks the table to the rows, then each item is rewritten with
        // its row, text and check state.
        table.setItemCount(rows.size());
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            TableItem tableItem = table.getItem(i);
            tableItem.setData(row);
            for (int c = 0; c < columns.size(); c++) {
                tableItem.setText(c, textOf(columns.get(c), row));
            }
            if (checkable) {
                tableItem.setChecked(isChecked(row));
            }
        }
        for (int c = 0; c < columns.size(); c++) {
            // Packed columns are packed again after every fill so they fit the new text; the
            // column-count check skips list entries with no table column.
            if (((Integer) columnWidths.get(c)).intValue() <= 0 && c < table.getColumnCount()) {
                table.getColumn(c).pack();
            }
        }
        // Rows may have moved, so the selection indices are worked out again.
        showSelection();
    }

    private void showSelection() {
        if (table == null || table.isDisposed()) {
            return;
        }
        int[] indices = new int[selection.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = rows.indexOf(selection.get(i));
        }
        table.setSelection(indices);
    }

    private void onSelection(Event event) {
        // A detail of SWT.CHECK means the box was clicked, not the row selected.
        if (event.detail == SWT.CHECK && event.item != null) {
            TableItem item = (TableItem) event.item;
            if (item.getChecked()) {
                checked.add(item.getData());
            } else {
                checked.remove(item.getData());
            }
            if (stateProvider != null) {
                stateProvider.setChecked(item.getData(), item.getChecked());
                // The provider may keep a row's state: the box shows it again.
                item.setChecked(stateProvider.isChecked(item.getData()));
            }
            // A box click runs the change listeners and leaves the selection alone.
            fireChanged();
            return;
        }
        List newSelection = new ArrayList();
        // Otherwise the selection is rebuilt from the table in table order, and listeners run only
        // if it differs.
        for (TableItem item : table.getSelection()) {
            newSelection.add(item.getData());
        }
        if (!newSelection.equals(selection)) {
            selection = newSelection;
            fireSelection();
        }
    }

    private void onMeasure(Event event) {
        // event.index is the column index; an index past the columns finds no renderer.
        Object column = event.index < columns.size() ? columns.get(event.index) : null;
        if (column instanceof ItemRenderer && event.item != null && event.item.getData() != null) {
            ((ItemRenderer) column).measure(event, event.item.getData());
        }
    }

    private void onErase(Event event) {
        Object column = event.index < columns.size() ? columns.get(event.index) : null;
        if (column instanceof ItemRenderer && ((ItemRenderer) column).paintsText()) {
            // Clearing FOREGROUND stops SWT drawing the text, so the renderer draws it in onPaint.
            event.detail &= ~SWT.FOREGROUND;
        }
    }

    private void onPaint(Event event) {
        Object column = event.index < columns.size() ? columns.get(event.index) : null;
        if (column instanceof ItemRenderer && event.item != null && event.item.getData() != null) {
            ((ItemRenderer) column).paint(event, event.item.getData());
        }
    }

    private void applyLayoutData() {
        // Layout data is set only in a GridLayout parent; other layouts get none.
        if (table == null || table.isDisposed() || !(parent.getLayout() instanceof org.eclipse.swt.layout.GridLayout)) {
            return;
        }
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        int rowHeight = table.getItemHeight();
        // With minRows 3 and maxRows 10, 25 rows give 10 and 0 rows give 3; rows.size() is read
        // when this runs, not after each refresh.
        int rowCount = Math.max(minRows, Math.min(maxRows, rows.size()));
        // A preferred size overrides the height worked out from rows.
        data.heightHint = preferredSize != null ? preferredSize.y : rowHeight * rowCount;
        if (preferredSize != null) {
            data.widthHint = preferredSize.x;
        }
        if (minimumSize != null) {
            data.minimumWidth = minimumSize.x;
            data.minimumHeight = minimumSize.y;
        }
        table.setLayoutData(data);
    }

    private int charWidth() {
        // The GC holds a native resource, so it is disposed in finally; ceil rounds the average
        // width up to whole pixels.
        org.eclipse.swt.graphics.GC gc = new org.eclipse.swt.graphics.GC(parent);
        try {
            return (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth());
        } finally {
            gc.dispose();
        }
    }

    private static String textOf(Object column, Object row) {
        // Renderers format the row into a TextBuilder; any other column shows String.valueOf of
        // the row.
        if (column instanceof ItemRenderer) {
            TextBuilder text = new TextBuilder();
            ((ItemRenderer) column).formatText(row, false, text);
            return text.getText();
        }
        return String.valueOf(row);
    }

    private boolean accepts(Object item) {
        for (Iterator it = filters.iterator(); it.hasNext(); ) {
            Object filter = it.next();
            // An item is hidden as soon as one predicate rejects it; with no filters every item
            // passes.
            if (filter instanceof Predicate && !((Predicate) filter).test(item)) {
                return false;
            }
        }
        return true;
    }

    @Nullable
    private Comparator rowOrder() {
        Comparator order = null;
        for (Iterator it = comparators.iterator(); it.hasNext(); ) {
            Comparator next = (Comparator) it.next();
            // Comparators c1 then c2 give c1.thenComparing(c2): c2 decides only where c1 finds a
            // tie.
            order = order == null ? next : order.thenComparing(next);
        }
        // The first column sorts the rows only when no comparator is set, sort columns were given
        // and that column is a renderer; the direction in sortColumns is not read.
        if (order == null && sortColumns.length > 0 && !columns.isEmpty() && columns.get(0) instanceof ItemRenderer) {
            ItemRenderer first = (ItemRenderer) columns.get(0);
            order = (a, b) -> first.compare(a, b, true);
        }
        return order;
    }

    private void fireSelection() {
        // Listeners run over a copy, so one that adds listeners while running causes no
        // ConcurrentModificationException.
        for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext(); ) {
            Object listener = it.next();
            if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }

    private void fireChanged() {
        for (Iterator it = new ArrayList(changeListeners).iterator(); it.hasNext(); ) {
            Object listener = it.next();
            if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }
}
