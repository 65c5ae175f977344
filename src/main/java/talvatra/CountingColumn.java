/*
 * Base for numeric columns: subclasses supply getCount, which drives both the right-aligned text
 * and the sort order.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A right-aligned table column showing a count per row, and sorting by it. */
abstract class CountingColumn extends AbstractColumn {

    protected CountingColumn(@NotNull String header) {
        super(header);
    }

    protected abstract long getCount(Object element);

    @Override
    @Nullable
    public String getText(@NotNull Object element) {
        return String.valueOf(getCount(element));
    }

    @Override
    public boolean isRightAligned() {
        return true;
    }

    @Override
    public int compare(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        // Long.compare avoids overflowing a subtraction. Counts 3 and 7 give -1 ascending and 1
        // descending.
        int result = Long.compare(getCount(item1), getCount(item2));
        return ascending ? result : -result;
    }
}
