package talvatra;

import org.jetbrains.annotations.NotNull;

/** A right-aligned column that shows one number of each row and sorts the rows by it. */
public abstract class LongColumn extends ItemRenderer<Object> {
    protected LongColumn(@NotNull String header) {
        super(header);
    }

    /** The number the row shows. */
    protected abstract long getRevisionValue(Object row);

    @Override
    protected String getText(@NotNull Object row) {
        return String.valueOf(getRevisionValue(row));
    }

    @Override
    public boolean isRightAligned() {
        return true;
    }

    @Override
    public int compare(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        // Long.compare keeps very large or negative values in order, where a subtraction narrowed
        // to int could overflow.
        int result = Long.compare(getRevisionValue(row1), getRevisionValue(row2));
        // Long.compare only returns -1, 0 or 1, so negating it cannot overflow.
        return ascending ? result : -result;
    }
}
