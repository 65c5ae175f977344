package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Lays a window's content out in three rows of one column: a top and a bottom row that share the
 * height, and a middle row between them as high as its content wants.
 */
public final class RowLayout {

    private final GridBuilder grid;
    /**
     * Row indices handed out by the grid. They are set only by prepare and stay 0 until it runs.
     */
    private int top;
    private int middle;
    private int bottom;

    private RowLayout(@NotNull GridBuilder grid) {
        this.grid = grid;
    }

    /** A layout of the composite; call {@link #prepare} before adding controls. */
    @NotNull
    public static RowLayout create(@NotNull Composite composite) {
        return new RowLayout(GridBuilder.create(composite));
    }

    /** Declares the column and the three rows. */
    public void prepare() {
        grid.addFillColumn();
        // Top and bottom are fill rows, so they split the leftover height. The middle row takes
        // only its preferred height.
        top = grid.addFillRow();
        middle = grid.addPreferredRow();
        bottom = grid.addFillRow();
    }

    /**
     * Meaningful only after prepare.
     */
    public int topAnchor() {
        return top;
    }

    public int middleAnchor() {
        return middle;
    }

    public int bottomAnchor() {
        return bottom;
    }

    /** Places the control in the row, filling its cell. */
    public void add(@NotNull Object control, int row, int column) {
        grid.add(control, row, column);
    }

    /** Places the control in the row, sitting in its cell as the flags say (see {@link GridBuilder}). */
    public void add(@NotNull Object control, int row, int column, boolean alignTop, boolean fillHorizontal,
                    boolean grabHorizontal, boolean fillVertical) {
        grid.add(control, row, column, alignTop, fillHorizontal, grabHorizontal, fillVertical);
    }
}
