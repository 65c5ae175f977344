package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of compared items: each row shows an item's path and how many lines of each side its
 * content diff changes, computed in the background. Subclasses say how an item is compared, when
 * two items are the same and which item comes next.
 */
public abstract class AbstractDiffTable {
    /**
     * The column order matters: compare writes the removed count into cell 1 and the added count
     * into cell 2.
     */
    private static final String[] COLUMNS = {"Path", "Removed Lines", "Added Lines"};

    private final boolean multiSelect;
    @Nullable
    private Table table;
    @Nullable
    private Object selectedItem;
    /** The cancel flag of the comparison running, set when another one starts. */
    @Nullable
    private boolean[] comparing;

    /** A table that shows several items at once when multiSelect is set; the services are those of the session. */
    protected AbstractDiffTable(boolean multiSelect, @Nullable FileTracker statusService, @Nullable LockManager logService) {
        this.multiSelect = multiSelect;
    }

    /** The item after (step 1) or before (-1) the selected one that can be selected, or null. */
    @Nullable
    protected abstract Object findNextSelectable(int step);

    @NotNull
    protected abstract CompareItem createCompareItem(@NotNull Object item);

    protected abstract boolean sameItem(@NotNull Object first, @NotNull Object second);

    public boolean allowsMultiSelect() {
        return multiSelect;
    }

    /** Makes the table in a composite of its own, adapted by customizer when one is given. */
    @NotNull
    public Composite createTable(@NotNull Composite parent, @Nullable TableCustomizer customizer) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new ColumnsLayout());
        Table created = new Table(container, (allowsMultiSelect() ? SWT.MULTI : SWT.SINGLE) | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
        created.setHeaderVisible(true);
        for (int i = 0; i < COLUMNS.length; i++) {
            TableColumn column = new TableColumn(created, i == 0 ? SWT.LEFT : SWT.RIGHT);
            column.setText(Localizer.localize(COLUMNS[i]));
        }
        // The table is set before the shortcuts are bound, since bindShortcut does nothing while
        // table is null.
        table = created;
        bindShortcut(new Action() {
            @Override
            protected void perform() {
                selectNext(1);
            }
        }, new Shortcut(SWT.ALT, SWT.ARROW_DOWN));
        bindShortcut(new Action() {
            @Override
            protected void perform() {
                selectNext(-1);
            }
        }, new Shortcut(SWT.ALT, SWT.ARROW_UP));
        if (customizer != null) {
            customizer.customize(created);
        }
        return container;
    }

    /** The table; null before createTable. */
    @Nullable
    public Control getTableControl() {
        return table;
    }

    /** The table whose rows the compare options change: refresh compares again. */
    @NotNull
    public AbstractDiffTable getTableModel() {
        return this;
    }

    /** The id of the view, under which its options are described. */
    @NotNull
    public String getViewId() {
        return getClass().getSimpleName();
    }

    @Nullable
    public Object getSelectedItem() {
        return selectedItem;
    }

    /** Runs action when the shortcut is pressed in the table. */
    protected void bindShortcut(@NotNull final Action action, @NotNull final Shortcut shortcut) {
        if (table == null) {
            return;
        }
        table.addListener(SWT.KeyDown, event -> {
            if (shortcut.matches(event)) {
                // Clearing doit keeps the table from also handling the key as its own default
                // would.
                event.doit = false;
                action.execute();
            }
        });
    }

    /** Shows the next selectable item in step's direction; false when there is none. */
    public boolean selectNext(int step) {
        Object next = findNextSelectable(step);
        if (next == null) {
            return false;
        }
        applySelection(next, SelectionMode.SHOW);
        return true;
    }

    /** Shows item in the table (SHOW), or empties the table (NONE or no item). */
    protected void applySelection(@Nullable Object item, @NotNull SelectionMode mode) {
        if (mode == SelectionMode.NONE || item == null) {
            cancelComparing();
            selectedItem = null;
            if (table != null && !table.isDisposed()) {
                table.removeAll();
            }
            return;
        }
        // If the same item already has a row, its object is adopted and no new comparison starts.
        // An emptied table, with no rows, is compared again.
        if (selectedItem != null && sameItem(selectedItem, item) && table != null && table.getItemCount() > 0) {
            selectedItem = item;
            return;
        }
        selectedItem = item;
        compare(item);
    }

    /** Empties the table, as the reset action of the view does. */
    public void resetSelection(@NotNull SelectionMode mode) {
        applySelection(null, mode);
    }

    /** Compares the shown item again, after the compare options changed. */
    public void refresh() {
        if (selectedItem != null) {
            compare(selectedItem);
        }
    }

    /**
     * Sets the running comparison's flag so its result is dropped, then forgets it. A second call
     * does nothing.
     */
    private void cancelComparing() {
        if (comparing != null) {
            comparing[0] = true;
            comparing = null;
        }
    }

    private void compare(@NotNull final Object item) {
        // Cancelling first means a result still arriving for an earlier item never lands in the
        // new row.
        cancelComparing();
        if (table == null || table.isDisposed()) {
            return;
        }
        final CompareItem compareItem = createCompareItem(item);
        table.removeAll();
        final TableItem row = new TableItem(table, SWT.NONE);
        // The count cells show an ellipsis until the background thread fills them.
        row.setText(new String[]{String.valueOf(compareItem.getInfo()), "\u2026", "\u2026"});
        table.setSelection(row);
        // Each comparison gets a fresh one-element flag, shared only by its thread and token.
        // Cancelling an older run therefore never touches this one.
        final boolean[] cancelled = new boolean[1];
        comparing = cancelled;
        final CancelToken token = new CancelToken() {
            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }

            @Override
            public void setCancelled(boolean value) {
                cancelled[0] = value;
            }
        };
        Thread thread = new Thread(() -> {
            String removed;
            String added;
            try {
                CompareResult result = compareItem.compare(false, token);
                removed = String.valueOf(countChangedLines(result, true));
                added = String.valueOf(countChangedLines(result, false));
            } catch (Exception e) {
                // An exception after cancellation is dropped. Otherwise the row shows "not
                // compared" and the exception's message, or an empty cell when there is none.
                if (cancelled[0]) {
                    return;
                }
                removed = Localizer.localize("not compared");
                added = e.getMessage() != null ? e.getMessage() : "";
            }
            final String removedShown = removed;
            final String addedShown = added;
            // SWT widgets may only be touched on their display's thread, so the cells are written
            // from runLater. The flag is checked again there, since a cancel may come in between.
            Environment.runLater(() -> {
                if (!cancelled[0] && !row.isDisposed()) {
                    row.setText(1, removedShown);
                    row.setText(2, addedShown);
                }
            }, table);
        }, "Compare-" + getViewId());
        // A daemon thread, so a comparison still running does not keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();
    }

    /** The lines of one side with a significant edit. */
    private static int countChangedLines(@NotNull CompareResult result, boolean left) {
        int count = 0;
        int lines = left ? result.getLeftLineCount() : result.getRightLineCount();
        // Lines are counted, not edits: the break stops at the first significant edit. A line with
        // three significant edits counts once, and a line with only insignificant ones not at all.
        for (int line = 0; line < lines; line++) {
            List edits = left ? result.getLeftEdits(line) : result.getRightEdits(line);
            for (Iterator iterator = edits.iterator(); iterator.hasNext(); ) {
                if (((Edit) iterator.next()).isSignificant()) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** Lets the table fill its composite and shares the table's width among its columns as its ColumnLayout says. */
    private static final class ColumnsLayout extends Layout {
        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            Control[] children = composite.getChildren();
            // The composite takes the size of its first child, or 0 x 0 when it has none.
            return children.length > 0 ? children[0].computeSize(wHint, hHint, flushCache) : new Point(0, 0);
        }

        @Override
        protected void layout(Composite composite, boolean flushCache) {
            Control[] children = composite.getChildren();
            if (children.length == 0) {
                return;
            }
            Rectangle area = composite.getClientArea();
            children[0].setBounds(area);
            // Only a Table whose layout data is a ColumnLayout gets column widths; any other child
            // just fills the area.
            if (!(children[0] instanceof Table) || !(children[0].getLayoutData() instanceof ColumnLayout)) {
                return;
            }
            Table shown = (Table) children[0];
            ColumnLayout data = (ColumnLayout) shown.getLayoutData();
            TableColumn[] columns = shown.getColumns();
            int total = 0;
            for (int i = 0; i < columns.length; i++) {
                total += data.getWeight(i);
            }
            int width = shown.getClientArea().width;
            // The total > 0 test avoids dividing by zero when every weight is 0. Integer division
            // drops remainders: with width 301 and weights 2, 1, 1 the columns get 150, 75 and 75.
            for (int i = 0; i < columns.length && total > 0; i++) {
                columns[i].setWidth(width * data.getWeight(i) / total);
            }
        }
    }
}
