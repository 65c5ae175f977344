package talvatra;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Builds a form on a composite: declares its rows and columns, then places controls in cells by row and column. */
public final class GridBuilder {

    /**
     * Track kinds: PREFERRED is sized by content, FILL also takes a share of the space left over,
     * GAP has a fixed size that a control placed in it still widens.
     */
    static final int PREFERRED = 0;
    static final int FILL = 1;
    static final int GAP = 2;

    /**
     * Sizes in pixels.
     */
    static final int GAP_SIZE = 5;
    static final int SMALL_GAP_SIZE = 2;
    static final int WIDE_GAP_SIZE = 10;
    static final int MARGIN_SIZE = 7;
    static final int INDENT_SIZE = 16;

    /** One row or column: how it is sized, its least size, and the group that shares its size. */
    static final class Track {
        int kind;
        /**
         * The least size; for a gap track this is the gap itself.
         */
        int size;
        /**
         * When set, the track is at least group.getSize for its axis.
         */
        ChoiceModel group;

        Track(int kind, int size, ChoiceModel group) {
            this.kind = kind;
            this.size = size;
            this.group = group;
        }
    }

    /** A control in its cell with its spans and how it sits in the cell. */
    static final class Cell {
        final Control control;
        final int row;
        final int column;
        final int rowSpan;
        final int columnSpan;
        boolean top;
        boolean fillHorizontal;
        boolean grabHorizontal;
        boolean fillVertical;

        Cell(Control control, int row, int column, int rowSpan, int columnSpan) {
            this.control = control;
            this.row = row;
            this.column = column;
            // Spans below 1 count as 1.
            this.rowSpan = Math.max(1, rowSpan);
            this.columnSpan = Math.max(1, columnSpan);
        }

        /**
         * horizontal means columns; otherwise rows.
         */
        int start(boolean horizontal) {
            return horizontal ? column : row;
        }

        int span(boolean horizontal) {
            return horizontal ? columnSpan : rowSpan;
        }
    }

    private final Composite composite;
    private final List<Track> columns = new ArrayList<>();
    private final List<Track> rows = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();
    /**
     * The axis that track() adds to (addGap, addFill and the like). Each column or row added
     * switches it, and clear sets it back to columns.
     */
    private boolean columnAxis = true;
    private int marginTop;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    /**
     * The size of undeclared tracks that hold no visible control.
     */
    private int spacing = GAP_SIZE;
    private boolean alignTop;
    /**
     * Counted in average characters; SWT.DEFAULT means no minimum.
     */
    private int widthHint = SWT.DEFAULT;

    public GridBuilder(@NotNull Composite composite) {
        this.composite = composite;
        // The layout reads the tracks and cells when it runs, so anything declared after
        // construction still takes effect at the next layout.
        composite.setLayout(new GridLayoutImpl());
    }

    @NotNull
    public static GridBuilder create(@NotNull Composite composite) {
        return new GridBuilder(composite);
    }

    /** A builder for the composite, with the standard margins when margins is true. */
    @NotNull
    public static GridBuilder create(@NotNull Composite composite, boolean margins) {
        GridBuilder grid = new GridBuilder(composite);
        if (margins) {
            grid.setMargins();
        }
        return grid;
    }

    @NotNull
    public static GridBuilder of(@NotNull Composite composite) {
        return new GridBuilder(composite);
    }

    /** Lays the control out alone in its parent, filling it. */
    public static void layout(@NotNull Control control) {
        // Replaces the parent's layout with a grid of one cell.
        GridBuilder grid = new GridBuilder(control.getParent());
        grid.addFillColumn();
        grid.addFillRow();
        grid.add(control, 0, 0);
    }

    /** Lays the component's control out alone in its parent, filling it. */
    public static void applyLayout(@NotNull Object component) {
        layout(toControl(component, null));
    }

    /** Lays the component's control out alone in its parent as one row that fills the width. */
    public static void fillRow(@NotNull Object component) {
        Control control = toControl(component, null);
        GridBuilder grid = new GridBuilder(control.getParent());
        grid.addFillColumn();
        grid.addRow();
        grid.add(control, 0, 0);
    }

    /** The control of a component, to be placed in a grid. */
    @NotNull
    public static Control wrap(@NotNull Object component) {
        return toControl(component, null);
    }

    /** Resolves what callers place: a control, a nested builder's composite, a text (made a label) or a component with getControl(). */
    private static Control toControl(Object component, Composite parent) {
        if (component instanceof Control) {
            return (Control) component;
        }
        if (component instanceof GridBuilder) {
            return ((GridBuilder) component).composite;
        }
        // A String becomes a label only when there is a parent to create it in. The static helpers
        // pass null, so a String passed to them fails below.
        if (component instanceof String && parent != null) {
            Label label = new Label(parent, SWT.LEFT);
            label.setText((String) component);
            return label;
        }
        if (component != null) {
            try {
                // Any object with a public, no-argument getControl() is accepted. A result that is
                // not a Control falls through to the error below, and so does null.
                Method getter = component.getClass().getMethod("getControl");
                Object control = getter.invoke(component);
                if (control instanceof Control) {
                    return (Control) control;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot place " + component.getClass().getName(), e);
            }
        }
        throw new IllegalArgumentException("Cannot place " + component);
    }

    // ---- tracks ----

    private int column(int kind, int size, ChoiceModel group) {
        columns.add(new Track(kind, size, group));
        columnAxis = true;
        int index = columns.size() - 1;
        if (group != null) {
            // Registers the track with its group by index and axis (true for columns).
            group.add(this, index, true);
        }
        return index;
    }

    private int row(int kind, int size, ChoiceModel group) {
        rows.add(new Track(kind, size, group));
        columnAxis = false;
        int index = rows.size() - 1;
        if (group != null) {
            group.add(this, index, false);
        }
        return index;
    }

    /** Adds a track to the axis last worked on: columns until a row is added. */
    private int track(int kind, int size) {
        return columnAxis ? column(kind, size, null) : row(kind, size, null);
    }

    private int currentRow() {
        if (rows.isEmpty()) {
            // Adds a first row when none exists, so the answer is always a valid row index.
            row(PREFERRED, 0, null);
        }
        return rows.size() - 1;
    }

    /** Adds a column as wide as its widest control. */
    public int addColumn() {
        return column(PREFERRED, 0, null);
    }

    public int addPreferredColumn() {
        return addColumn();
    }

    public int addColumnPreferred() {
        return addColumn();
    }

    public int addDefaultColumn() {
        return addColumn();
    }

    public int addPrefColumn() {
        return addColumn();
    }

    public int addLabelColumn() {
        return addColumn();
    }

    public int newColumn() {
        return addColumn();
    }

    /** Adds a column at least minWidth wide that shares its width with the other columns of the group. */
    public int addColumn(int minWidth, ChoiceModel group) {
        return column(PREFERRED, minWidth, group);
    }

    public int addColumns(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    public int addGroupedColumn(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    public int addSizedColumn(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    public int placeChoices(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    public int alignColumns(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    /**
     * Adds a grouped column exactly as addColumn(minWidth, group) does.
     */
    public int setBorder(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    /**
     * Adds a grouped column exactly as addColumn(minWidth, group) does; the spacing is left as it
     * is.
     */
    public int setSpacing(int minWidth, ChoiceModel group) {
        return addColumn(minWidth, group);
    }

    /** Adds a column that takes the width left over. */
    public int addFillColumn() {
        return column(FILL, 0, null);
    }

    public int addColumnFill() {
        return addFillColumn();
    }

    public int addGrowColumn() {
        return addFillColumn();
    }

    public int fillColumn() {
        return addFillColumn();
    }

    /**
     * Adds a fill column.
     */
    public int grabExcessWidth() {
        return addFillColumn();
    }

    public int expandHorizontal() {
        return addFillColumn();
    }

    public int columnsExpand() {
        return addFillColumn();
    }

    public int fillWidth() {
        return addFillColumn();
    }

    public int setFillWidth() {
        return addFillColumn();
    }

    public int grow() {
        return addFillColumn();
    }

    /** Adds a gap column of the standard width. */
    public int addGapColumn() {
        return column(GAP, GAP_SIZE, null);
    }

    public int addColumnGap() {
        return addGapColumn();
    }

    public int spaceColumn() {
        return addGapColumn();
    }

    public int skipColumn() {
        return addGapColumn();
    }

    public int horizontalGap() {
        return addGapColumn();
    }

    public int spaceCell() {
        return addGapColumn();
    }

    public int addGroupSpacing() {
        return addGapColumn();
    }

    /** Adds a column of indent width, so the following columns sit indented. */
    public int addIndentColumn() {
        return column(GAP, INDENT_SIZE, null);
    }

    public int addIndent() {
        return addIndentColumn();
    }

    public int indent() {
        return addIndentColumn();
    }

    /** Adds a row as high as its highest control and returns its index. */
    public int addRow() {
        return row(PREFERRED, 0, null);
    }

    public int addPreferredRow() {
        return addRow();
    }

    public int addRowPreferred() {
        return addRow();
    }

    public int newRow() {
        return addRow();
    }

    public int nextRow() {
        return addRow();
    }

    public int startRow() {
        return addRow();
    }

    public int beginRow() {
        return addRow();
    }

    public int begin() {
        return addRow();
    }

    public int beginGrid() {
        return addRow();
    }

    public int beginLayout() {
        return addRow();
    }

    public int startGrid() {
        return addRow();
    }

    public int startOptions() {
        return addRow();
    }

    /**
     * Adds one preferred column and returns its index.
     */
    public int setColumns() {
        return addColumn();
    }

    /**
     * Adds a preferred row.
     */
    public int wrap() {
        return addRow();
    }

    public int addHeaderRow() {
        return addRow();
    }

    public int addCompactRow() {
        return addRow();
    }

    public int addRowLast() {
        return addRow();
    }

    public int newLine() {
        return addRow();
    }

    public int addMinimalSize() {
        return addRow();
    }

    public int addPreferredSize() {
        return addRow();
    }

    /**
     * Adds a preferred row; nothing is centred.
     */
    public int center() {
        return addRow();
    }

    /**
     * Adds a preferred row, not a column.
     */
    public int column() {
        return addRow();
    }

    /**
     * Adds a preferred row; alignment is not changed.
     */
    public int top() {
        return addRow();
    }

    public int compact() {
        return addRow();
    }

    public int newGroup() {
        return addRow();
    }

    public int align() {
        return addRow();
    }

    /** Adds a row as the next field's row and returns its index; labelColumn() answers it until the next one. */
    public int nextColumn() {
        return addRow();
    }

    /** Index of the last row added (a first row is added when there is none). */
    public int labelColumn() {
        return currentRow();
    }

    public int leftCell() {
        return currentRow();
    }

    public int rightCell() {
        return currentRow();
    }

    /**
     * Returns the index of the current row; no fill is set.
     */
    public int fillHorizontal() {
        return currentRow();
    }

    public int getLastRow() {
        return currentRow();
    }

    public int getLastIndex() {
        return currentRow();
    }

    /**
     * Returns the index of the current row.
     */
    public int currentColumn() {
        return currentRow();
    }

    /**
     * Returns the index of the current row, adding a first row when there is none.
     */
    public int getColumnCount() {
        return currentRow();
    }

    /** Index of the column after the last declared one. */
    public int fillCell() {
        // A cell placed at this index makes trackCount count one more, undeclared column, sized by
        // its content.
        return columns.size();
    }

    /** Adds a row at least minHeight high that shares its height with the other rows of the group. */
    public int addRow(int minHeight, ChoiceModel group) {
        return row(PREFERRED, minHeight, group);
    }

    public int addChoiceRow(int minHeight, ChoiceModel group) {
        return addRow(minHeight, group);
    }

    public int addTitleRow(int minHeight, ChoiceModel group) {
        return addRow(minHeight, group);
    }

    public int addHeader(int minHeight, ChoiceModel group) {
        return addRow(minHeight, group);
    }

    public int newRow(int minHeight, ChoiceModel group) {
        return addRow(minHeight, group);
    }

    public int addSection(int minHeight, ChoiceModel group) {
        return addRow(minHeight, group);
    }

    /** Adds a row that takes the height left over and returns its index. */
    public int addFillRow() {
        return row(FILL, 0, null);
    }

    public int fillRow() {
        return addFillRow();
    }

    public int addRowFill() {
        return addFillRow();
    }

    public int addGrowRow() {
        return addFillRow();
    }

    public int addGrowingRow() {
        return addFillRow();
    }

    public int addMainRow() {
        return addFillRow();
    }

    public int grabExcessHeight() {
        return addFillRow();
    }

    public int fillHeight() {
        return addFillRow();
    }

    public int expandRow() {
        return addFillRow();
    }

    public int growRow() {
        return addFillRow();
    }

    public int grabVertical() {
        return addFillRow();
    }

    public int fillAll() {
        return addFillRow();
    }

    public int stretch() {
        return addFillRow();
    }

    public int expand() {
        return addFillRow();
    }

    public int fillBoth() {
        return addFillRow();
    }

    /**
     * Adds a fill row.
     */
    public int row() {
        return addFillRow();
    }

    public int addFillSize() {
        return addFillRow();
    }

    public int addGrowingSize() {
        return addFillRow();
    }

    /** Makes the row at the index take a share of the height left over. */
    public void fillVertical(int index) {
        // Missing rows up to the index are added as preferred rows without a group. This leaves
        // columnAxis as it is.
        while (rows.size() <= index) {
            rows.add(new Track(PREFERRED, 0, null));
        }
        rows.get(index).kind = FILL;
    }

    /** Adds a gap row of the standard height. */
    public int addGapRow() {
        return row(GAP, GAP_SIZE, null);
    }

    public int addRowGap() {
        return addGapRow();
    }

    public int addRowSeparator() {
        return addGapRow();
    }

    public int addTopSpacer() {
        return addGapRow();
    }

    public int spaceRow() {
        return addGapRow();
    }

    public int skipRow() {
        return addGapRow();
    }

    public int verticalGap() {
        return addGapRow();
    }

    public int spaceMedium() {
        return addGapRow();
    }

    public int separator() {
        return addGapRow();
    }

    /**
     * Adds a gap row.
     */
    public int end() {
        return addGapRow();
    }

    /** Adds a gap row of twice the standard height, between sections. */
    public int addWideGapRow() {
        return row(GAP, WIDE_GAP_SIZE, null);
    }

    public int addSectionGap() {
        return addWideGapRow();
    }

    public int spaceRowWide() {
        return addWideGapRow();
    }

    public int newSection() {
        return addWideGapRow();
    }

    public int sectionBreak() {
        return addWideGapRow();
    }

    public int endSection() {
        return addWideGapRow();
    }

    /** Adds a gap row of the small height. */
    public int addSmallRowGap() {
        return row(GAP, SMALL_GAP_SIZE, null);
    }

    public int spaceSmall() {
        return addSmallRowGap();
    }

    /** Ends the current row: adds a gap row and a new row, and returns the new row's index. */
    public int endRow() {
        addGapRow();
        return addRow();
    }

    /** Starts a new section: adds a wide gap row and a new row, and returns the new row's index. */
    public int nextSection() {
        addWideGapRow();
        return addRow();
    }

    /** Adds a standard gap on the axis last worked on (columns until a row is added). */
    public int addGap() {
        // On a new builder, or after a column, this adds a gap column.
        return track(GAP, GAP_SIZE);
    }

    /** Adds a gap of the given size on the axis last worked on. */
    public int addGap(int size) {
        return track(GAP, size);
    }

    public int gap() {
        return addGap();
    }

    public int addSpacer() {
        return addGap();
    }

    public int spacer() {
        return addGap();
    }

    public int addSpacing() {
        return addGap();
    }

    public int spacing() {
        return addGap();
    }

    public int addSpace() {
        return addGap();
    }

    public int skip() {
        return addGap();
    }

    /**
     * Adds a standard gap on the current axis; no line is drawn.
     */
    public int addSeparator() {
        return addGap();
    }

    /** Adds a small gap on the axis last worked on. */
    public int addSmallGap() {
        return track(GAP, SMALL_GAP_SIZE);
    }

    /** Adds a track sized by its content on the axis last worked on. */
    public int addPreferred() {
        return track(PREFERRED, 0);
    }

    public int addBlock() {
        return addPreferred();
    }

    /** Adds a track that takes the space left over on the axis last worked on. */
    public int addFill() {
        return track(FILL, 0);
    }

    public int fill() {
        return addFill();
    }

    public int addFiller() {
        return addFill();
    }

    /** Makes sure the grid has at least count columns. */
    public void setColumns(int count) {
        // Each column added switches track() to columns. When there are already count columns or
        // more, nothing changes.
        while (columns.size() < count) {
            addColumn();
        }
    }

    /** Makes the last column take the width left over. */
    public void setGrab() {
        // On an empty grid this adds a fill column. Otherwise the last column changes kind in
        // place, keeping its size and group.
        if (columns.isEmpty()) {
            addFillColumn();
        } else {
            columns.get(columns.size() - 1).kind = FILL;
        }
    }

    /** Lets the composite ask for at least this many average characters of width. */
    public void setWidthHint(int characters) {
        // Read each time the size is computed, so it applies whenever it is set.
        this.widthHint = characters;
    }

    /** Places controls at the top of their cells instead of stretching them to the cell height. */
    public void alignTop() {
        // Applies only to controls placed afterwards with the add variants that take no flags.
        this.alignTop = true;
    }

    // ---- margins and spacing ----

    public void topMargin() {
        marginTop = MARGIN_SIZE;
    }

    public void leftMargin() {
        marginLeft = MARGIN_SIZE;
    }

    public void rightMargin() {
        marginRight = MARGIN_SIZE;
    }

    public void bottomMargin() {
        marginBottom = MARGIN_SIZE;
    }

    /** Sets the standard margin on all four sides. */
    public void setMargins() {
        marginTop = MARGIN_SIZE;
        marginLeft = MARGIN_SIZE;
        marginRight = MARGIN_SIZE;
        marginBottom = MARGIN_SIZE;
    }

    public void withMargins() {
        setMargins();
    }

    public void setMargin() {
        setMargins();
    }

    public void addMargin() {
        setMargins();
    }

    /** Sets a margin only where the platform frames panels with one (on macOS). */
    public void addPlatformMargin() {
        if ("cocoa".equals(SWT.getPlatform())) {
            setMargins();
        }
    }

    /** Sets the standard margin above and to both sides. */
    public void setMarginsTop() {
        marginTop = MARGIN_SIZE;
        marginLeft = MARGIN_SIZE;
        marginRight = MARGIN_SIZE;
    }

    /** Removes all margins. */
    public void noMargins() {
        marginTop = 0;
        marginLeft = 0;
        marginRight = 0;
        marginBottom = 0;
    }

    public void noMargin() {
        noMargins();
    }

    public void setNoMargins() {
        noMargins();
    }

    /** Undeclared empty rows and columns take no room. */
    public void noSpacing() {
        spacing = 0;
    }

    public void setNoSpacing() {
        noSpacing();
    }

    public void clearSpacing() {
        noSpacing();
    }

    /** Undeclared empty rows and columns are standard gaps. */
    public void setSpacing() {
        spacing = GAP_SIZE;
    }

    public void withSpacing() {
        setSpacing();
    }

    /** Standard margins and spacing. */
    public void setDefaults() {
        setMargins();
        setSpacing();
    }

    public void applyDefaults() {
        setDefaults();
    }

    public void withDefaults() {
        setDefaults();
    }

    /** Controls placed from now on stretch over their whole cell. */
    public void withFill() {
        alignTop = false;
    }

    /** Forgets all rows, columns and placed controls. */
    public void clear() {
        // Margins, spacing, alignment and widthHint are kept, and the composite keeps this layout.
        columns.clear();
        rows.clear();
        cells.clear();
        columnAxis = true;
    }

    /** Lays the composite out now. */
    public void finish() {
        composite.layout(true);
    }

    public void finishColumns() {
        finish();
    }

    public void finishRow() {
        finish();
    }

    public void layoutAll() {
        // Also lays out every composite nested inside, not only this one's children.
        composite.layout(true, true);
    }

    // ---- placing ----

    /** Places the component in the cell at row and column, stretched over the cell. */
    public void add(@NotNull Object component, int row, int column) {
        add(component, row, column, 1, 1);
    }

    /** Places the component over rowSpan rows and columnSpan columns, stretched over the cells. */
    public void add(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        // The control is resolved now, so a String creates its label at this moment. Cells may
        // overlap; each one is placed on its own.
        Cell cell = new Cell(toControl(component, composite), row, column, rowSpan, columnSpan);
        cell.fillHorizontal = true;
        cell.fillVertical = !alignTop;
        cell.top = alignTop;
        cells.add(cell);
    }

    /**
     * Places the component in the cell: top puts it at the top of the cell when it does not fill
     * the height, fillHorizontal stretches it over the cell's width, grabHorizontal gives its
     * columns a share of the width left over, fillVertical stretches it over the cell's height.
     */
    public void add(@NotNull Object component, int row, int column, boolean top, boolean fillHorizontal,
                    boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, 1, 1, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    /** Places the component over the cells, sitting in them as the four flags say (see the seven-argument add). */
    public void add(@NotNull Object component, int row, int column, int rowSpan, int columnSpan, boolean top,
                    boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical) {
        Cell cell = new Cell(toControl(component, composite), row, column, rowSpan, columnSpan);
        cell.top = top;
        cell.fillHorizontal = fillHorizontal;
        cell.grabHorizontal = grabHorizontal;
        cell.fillVertical = fillVertical;
        cells.add(cell);
    }

    public void place(@NotNull Object component, int row, int column) {
        add(component, row, column);
    }

    public void place(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        add(component, row, column, rowSpan, columnSpan);
    }

    public void place(@NotNull Object component, int row, int column, boolean top, boolean fillHorizontal,
                      boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    public void place(@NotNull Object component, int row, int column, int rowSpan, int columnSpan, boolean top,
                      boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, rowSpan, columnSpan, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    public void put(@NotNull Object component, int row, int column) {
        add(component, row, column);
    }

    public void put(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        add(component, row, column, rowSpan, columnSpan);
    }

    public void addEditor(@NotNull Object component, int row, int column) {
        add(component, row, column);
    }

    public void addSpanning(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        add(component, row, column, rowSpan, columnSpan);
    }

    public void placeSpan(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        add(component, row, column, rowSpan, columnSpan);
    }

    public void placeSpanned(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        add(component, row, column, rowSpan, columnSpan);
    }

    public void placeSpanning(@NotNull Object component, int row, int column, int rowSpan, int columnSpan) {
        add(component, row, column, rowSpan, columnSpan);
    }

    public void addAligned(@NotNull Object component, int row, int column, int rowSpan, int columnSpan, boolean top,
                           boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, rowSpan, columnSpan, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    public void addSpanningAligned(@NotNull Object component, int row, int column, int rowSpan, int columnSpan,
                                   boolean top, boolean fillHorizontal, boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, rowSpan, columnSpan, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    public void placeAligned(@NotNull Object component, int row, int column, boolean top, boolean fillHorizontal,
                             boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    public void placeControl(@NotNull Object component, int row, int column, boolean top, boolean fillHorizontal,
                             boolean grabHorizontal, boolean fillVertical) {
        add(component, row, column, top, fillHorizontal, grabHorizontal, fillVertical);
    }

    // ---- sizing ----

    private static boolean counts(Cell cell) {
        // Disposed or hidden controls add nothing to the sizes; layout still sets the bounds of
        // hidden ones.
        return !cell.control.isDisposed() && cell.control.getVisible();
    }

    /** The control's preferred size; a GridData width or height hint on the control wins. */
    private Point preferredSize(Cell cell, int widthHint) {
        Object data = cell.control.getLayoutData();
        GridData hints = data instanceof GridData ? (GridData) data : null;
        // A GridData width hint wins. Otherwise a cell that fills its width is measured at the
        // width it will get, so a wrapping control reports its height at that width.
        int wHint = hints != null && hints.widthHint != SWT.DEFAULT ? hints.widthHint
                : cell.fillHorizontal ? widthHint : SWT.DEFAULT;
        Point size = cell.control.computeSize(wHint, SWT.DEFAULT);
        // Forces the hinted width, even when computeSize answers otherwise.
        if (hints != null && hints.widthHint != SWT.DEFAULT) {
            size.x = hints.widthHint;
        }
        if (hints != null && hints.heightHint != SWT.DEFAULT) {
            size.y = hints.heightHint;
        }
        return size;
    }

    private int trackCount(boolean horizontal) {
        int count = (horizontal ? columns : rows).size();
        for (Cell cell : cells) {
            // Cells beyond the declared tracks extend the axis. For example, a cell at column 5 of
            // a three-column grid makes six columns.
            count = Math.max(count, cell.start(horizontal) + cell.span(horizontal));
        }
        return count;
    }

    /**
     * The natural size of each track on one axis: gaps their size, the others the size of their
     * largest single-span control; undeclared tracks without controls are gaps of the spacing.
     * columnWidths, when given, are the widths of the columns, for controls whose height depends
     * on their width.
     */
    int[] naturalSizes(boolean horizontal, int[] columnWidths) {
        List<Track> declared = horizontal ? columns : rows;
        int count = trackCount(horizontal);
        int[] sizes = new int[count];
        boolean[] used = new boolean[count];
        for (int i = 0; i < count; i++) {
            if (i < declared.size()) {
                sizes[i] = declared.get(i).size;
            }
        }
        for (Cell cell : cells) {
            if (!counts(cell)) {
                continue;
            }
            int start = cell.start(horizontal);
            // Only the start track is marked used, so undeclared tracks further along a span can
            // still become spacing.
            used[start] = true;
            if (cell.span(horizontal) == 1) {
                // On the height pass, columnWidths lets the control be measured at its column's
                // width.
                Point size = preferredSize(cell, cellWidth(cell, columnWidths));
                sizes[start] = Math.max(sizes[start], horizontal ? size.x : size.y);
            }
        }
        // Only undeclared, unused tracks become spacing; a declared track without controls keeps
        // its declared size.
        for (int i = declared.size(); i < count; i++) {
            if (!used[i]) {
                sizes[i] = spacing;
            }
        }
        return sizes;
    }

    private static int cellWidth(Cell cell, int[] columnWidths) {
        if (columnWidths == null) {
            return SWT.DEFAULT;
        }
        int width = 0;
        // A span past the known widths adds only the widths there are.
        for (int i = cell.column; i < cell.column + cell.columnSpan && i < columnWidths.length; i++) {
            width += columnWidths[i];
        }
        return width;
    }

    private boolean grows(boolean horizontal, int index) {
        List<Track> declared = horizontal ? columns : rows;
        if (index < declared.size() && declared.get(index).kind == FILL) {
            return true;
        }
        if (horizontal) {
            for (Cell cell : cells) {
                Object data = cell.control.getLayoutData();
                // A grabbing cell, by its flag or its GridData, makes every column it spans grow.
                // Rows grow only when their kind is FILL.
                boolean grab = cell.grabHorizontal
                        || data instanceof GridData && ((GridData) data).grabExcessHorizontalSpace;
                if (grab && index >= cell.column && index < cell.column + cell.columnSpan) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The size of each track on one axis, fitted into available (SWT.DEFAULT for the natural size). */
    private int[] sizes(boolean horizontal, int available, int[] columnWidths) {
        List<Track> declared = horizontal ? columns : rows;
        int[] sizes = naturalSizes(horizontal, columnWidths);
        int count = sizes.length;
        for (int i = 0; i < count && i < declared.size(); i++) {
            ChoiceModel group = declared.get(i).group;
            if (group != null) {
                sizes[i] = Math.max(sizes[i], group.getSize(horizontal));
            }
        }
        boolean[] growing = new boolean[count];
        boolean anyGrowing = false;
        for (int i = 0; i < count; i++) {
            growing[i] = grows(horizontal, i);
            anyGrowing |= growing[i];
        }
        // With no growing column, the last column takes the width left over or gives up the
        // shortfall. Rows get no such fallback.
        if (!anyGrowing && horizontal && count > 0) {
            growing[count - 1] = true;
        }
        // A spanning control larger than its tracks widens the last growing track it crosses, or
        // else its last track. For example, tracks of 40 and 30 with 100 wanted add 30 to the last
        // one.
        for (Cell cell : cells) {
            int span = cell.span(horizontal);
            if (span == 1 || !counts(cell)) {
                continue;
            }
            int start = cell.start(horizontal);
            Point size = preferredSize(cell, cellWidth(cell, columnWidths));
            int wanted = horizontal ? size.x : size.y;
            int have = 0;
            int target = start + span - 1;
            for (int i = start; i < start + span; i++) {
                have += sizes[i];
                if (growing[i]) {
                    target = i;
                }
            }
            if (wanted > have) {
                sizes[target] += wanted - have;
            }
        }
        if (available != SWT.DEFAULT) {
            int total = 0;
            int growingCount = 0;
            for (int i = 0; i < count; i++) {
                total += sizes[i];
                if (growing[i]) {
                    growingCount++;
                }
            }
            int extra = available - total;
            // extra may be negative, and then the growing tracks shrink. The remainder of the
            // division goes to the first growing track: 10 over three tracks gives 4, 3, 3.
            if (growingCount > 0 && extra != 0) {
                int share = extra / growingCount;
                int rest = extra - share * growingCount;
                for (int i = 0; i < count; i++) {
                    if (growing[i]) {
                        // A track clamped at 0 leaves the rest of the shortfall unabsorbed, so the
                        // total can exceed available.
                        sizes[i] = Math.max(0, sizes[i] + share + rest);
                        rest = 0;
                    }
                }
            }
        }
        return sizes;
    }

    private static int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    private int minimumWidth() {
        if (widthHint == SWT.DEFAULT) {
            return 0;
        }
        // A GC is created on each call and disposed in the finally block.
        GC gc = new GC(composite);
        try {
            // For example, 40 characters at an average width of 7.5 pixels gives 300 pixels.
            return (int) Math.ceil(widthHint * gc.getFontMetrics().getAverageCharacterWidth());
        } finally {
            gc.dispose();
        }
    }

    /** The SWT layout that sizes the tracks and puts each control in its cell. */
    private final class GridLayoutImpl extends org.eclipse.swt.widgets.Layout {

        @Override
        protected Point computeSize(Composite parent, int wHint, int hHint, boolean flushCache) {
            int horizontalMargins = marginLeft + marginRight;
            // Widths come first, fitted to the width hint less the margins; the height pass then
            // uses these widths for controls that wrap.
            int[] widths = sizes(true, wHint == SWT.DEFAULT ? SWT.DEFAULT : wHint - horizontalMargins, null);
            int[] heights = sizes(false, SWT.DEFAULT, widths);
            int width = Math.max(sum(widths) + horizontalMargins, minimumWidth());
            int height = sum(heights) + marginTop + marginBottom;
            // The character minimum counts only when no wHint is given; a given hint is returned
            // as it is.
            return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? height : hHint);
        }

        @Override
        protected void layout(Composite parent, boolean flushCache) {
            Rectangle area = parent.getClientArea();
            int[] widths = sizes(true, area.width - marginLeft - marginRight, null);
            // Growing tracks stretch or shrink so the tracks fill the client area inside the
            // margins.
            int[] heights = sizes(false, area.height - marginTop - marginBottom, widths);
            int[] xs = offsets(widths, area.x + marginLeft);
            int[] ys = offsets(heights, area.y + marginTop);
            for (Cell cell : cells) {
                if (cell.control.isDisposed()) {
                    continue;
                }
                // xs and ys hold one more offset than there are tracks, so xs[column + span] is
                // the right edge. trackCount covers every cell, so these indexes stay in range.
                int x = xs[cell.column];
                int y = ys[cell.row];
                int cellWidth = xs[cell.column + cell.columnSpan] - x;
                int cellHeight = ys[cell.row + cell.rowSpan] - y;
                int width = cellWidth;
                int height = cellHeight;
                // A control that is not stretched is measured at the cell width and then fitted
                // into the cell: at the left, and centred vertically unless top is set.
                if (!cell.fillHorizontal || !cell.fillVertical) {
                    Point size = preferredSize(cell, cellWidth);
                    if (!cell.fillHorizontal) {
                        width = Math.min(size.x, cellWidth);
                    }
                    if (!cell.fillVertical) {
                        height = Math.min(size.y, cellHeight);
                        if (!cell.top) {
                            // For example, a cell 30 high with a control 20 high moves the control
                            // down 5.
                            y += (cellHeight - height) / 2;
                        }
                    }
                }
                cell.control.setBounds(x, y, width, height);
            }
        }

        private int[] offsets(int[] sizes, int origin) {
            // offsets[0] is the origin and offsets[n] is the far edge of the last track.
            int[] offsets = new int[sizes.length + 1];
            offsets[0] = origin;
            for (int i = 0; i < sizes.length; i++) {
                offsets[i + 1] = offsets[i] + sizes[i];
            }
            return offsets;
        }
    }
}
