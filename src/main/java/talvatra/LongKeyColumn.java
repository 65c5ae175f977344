package talvatra;

import org.jetbrains.annotations.NotNull;

/** A right-aligned column that shows a number per row, its key, and sorts the rows by it. */
public abstract class LongKeyColumn extends ItemRenderer<Object> {
    protected LongKeyColumn(@NotNull String header) {
        super(header);
    }

    /** The row's number. */
    protected abstract long getKey(Object row);

    @Override
    protected String getText(@NotNull Object row) {
        return String.valueOf(getKey(row));
    }

    @Override
    public boolean isRightAligned() {
        return true;
    }

    @Override
    public int compare(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        // Long.compare keeps extreme keys in order, where a subtraction narrowed to int could wrap
        // around.
        int result = Long.compare(getKey(row1), getKey(row2));
        // Negating flips the order; the result is only -1, 0 or 1, so it cannot overflow.
        return ascending ? result : -result;
    }
}
