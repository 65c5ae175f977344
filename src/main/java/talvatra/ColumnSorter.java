package talvatra;

import org.jetbrains.annotations.NotNull;

/** A sortable table column: its cell text and the order of two rows. Subclasses write them under either name of each pair (getText or formatValue, compareRows or compareValues); each default passes on to the other name, ending in the row's plain text and the order of the texts. */
public abstract class ColumnSorter extends ItemRenderer {

    protected ColumnSorter(@NotNull String header) {
        super(header);
    }

    /** A sortable column with the header and cell texts of the renderer, its rows in the renderer's order. */
    @NotNull
    public static ColumnSorter create(@NotNull ItemRenderer renderer) {
        // The renderer supplies both the cell text and the order, through formatValue and
        // compareRows.
        return new ColumnSorter(renderer.getHeader()) {
            @Override
            public String formatValue(@NotNull Object row) {
                return renderer.label(row);
            }

            @Override
            public int compareRows(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
                return renderer.compare(row1, row2, ascending);
            }
        };
    }

    @Override
    public String getText(@NotNull Object row) {
        // getText passes on to formatValue, so overriding either one is enough.
        return formatValue(row);
    }

    /** The cell text of the row; null shows an empty cell. */
    public String formatValue(@NotNull Object row) {
        // By default a row shows as its own String.valueOf text.
        return String.valueOf(row);
    }

    @Override
    public int compare(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        // compare goes to compareRows and then to compareValues, so overriding any one of them
        // sets the order.
        return compareRows(row1, row2, ascending);
    }

    public int compareRows(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        return compareValues(row1, row2, ascending);
    }

    /** By default the rows are ordered by their cell texts, ignoring case. */
    public int compareValues(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        // Case is ignored, so "abc" and "ABC" tie. A descending order only negates the result.
        int result = label(row1).compareToIgnoreCase(label(row2));
        return ascending ? result : -result;
    }
}
