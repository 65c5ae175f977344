package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table column that shows a number of each row, right-aligned, and sorts the rows by that number. */
public abstract class NumberColumn<T> extends ItemRenderer<T> {

    protected NumberColumn(@NotNull String header) {
        super(header);
    }

    /** The number the row shows. */
    protected abstract long getValue(T entry);

    @Override
    protected String getText(@NotNull T item) {
        // Plain decimal with no grouping; 12345 shows as "12345".
        return String.valueOf(getValue(item));
    }

    @Override
    public boolean isRightAligned() {
        return true;
    }

    @Override
    public int compare(@NotNull T item1, @NotNull T item2, boolean ascending) {
        int result = Long.compare(getValue(item1), getValue(item2));
        // Negating is safe because Long.compare returns only -1, 0 or 1.
        return ascending ? result : -result;
    }
}
