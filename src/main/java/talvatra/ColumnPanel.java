package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The columns of a pane's table: each with whether it is shown at first and its starting width.
 * build puts the shown ones into the table, with the sort order, and creates the table.
 */
public final class ColumnPanel {
    @NotNull
    private final CheckList table;
    /**
     * Every added column, in the order it was added, whether shown or not; build skips the hidden
     * ones.
     */
    private final List columns = new ArrayList();
    /**
     * build passes this empty order unless setSortOrder was called first.
     */
    private ColumnSort[] sortOrder = new ColumnSort[0];
    @Nullable
    private Object overlayFactory;

    /** With multiSelect, several rows can be selected at once. */
    public ColumnPanel(boolean multiSelect, @NotNull CheckList table) {
        this.table = table;
        table.setMultiSelect(multiSelect);
    }

    /** Whether rows are selected by check boxes, each row marked on its own (the check list's count of selected rows). */
    public void setMultiSelection(boolean multiSelection) {
        table.setCheckable(multiSelection);
    }

    /** Adds a column of packed width. */
    public void addColumn(@NotNull Object column, boolean visible) {
        // A width of -1 asks for a packed column.
        addColumn(column, visible, -1);
    }

    /** Adds a column, shown at first or not, with its starting width in pixels (packed when negative). */
    public void addColumn(@NotNull Object column, boolean visible, int width) {
        columns.add(new ColumnSpec(column, visible, width));
    }

    /** Makes the overlay that shows while the table loads. */
    public void setOverlayFactory(@Nullable Object overlayFactory) {
        this.overlayFactory = overlayFactory;
    }

    public void setMinimumSize(@NotNull Point size) {
        table.setMinimumSize(size);
    }

    /** The sort keys, most significant first. */
    public void setSortOrder(@NotNull ColumnSort[] sortOrder) {
        // The array is copied, so later changes to the caller's array do not reach build.
        this.sortOrder = sortOrder.clone();
    }

    /** Puts the columns shown at first into the table, sets the sort order and creates the table. */
    public void build() {
        // Starting from a cleared column list lets build run again without repeating columns.
        table.clearColumns();
        for (Iterator it = columns.iterator(); it.hasNext(); ) {
            ColumnSpec spec = (ColumnSpec) it.next();
            if (spec.visible) {
                table.addColumn(spec.column, true, spec.width);
            }
        }
        // The sort keys are set after the columns are added, and finishSetup comes last.
        table.setSortColumns(sortOrder);
        table.finishSetup();
    }

    /** One column with how it starts. */
    private static final class ColumnSpec {
        final Object column;
        final boolean visible;
        final int width;

        ColumnSpec(Object column, boolean visible, int width) {
            this.column = column;
            this.visible = visible;
            this.width = width;
        }
    }
}
