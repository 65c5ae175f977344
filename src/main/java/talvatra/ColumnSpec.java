package talvatra;

import org.jetbrains.annotations.NotNull;

/** A plain table column: its header and the direction rows sort by it; each row shows as its text. */
public class ColumnSpec extends ItemRenderer<Object> {
    private final boolean descending;

    public ColumnSpec(@NotNull String header, boolean descending) {
        super(header);
        this.descending = descending;
    }

    /** Sorts by the row texts, in the column's own direction turned as asked. */
    @Override
    public int compare(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        // A descending column asked to sort ascending passes false: true != true gives false,
        // which turns its own direction.
        return super.compare(item1, item2, ascending != descending);
    }
}
