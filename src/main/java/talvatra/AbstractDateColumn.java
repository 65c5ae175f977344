package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column that shows a date of each row in the user's date format and sorts the rows by date; rows without a date show nothing and sort first. */
public abstract class AbstractDateColumn extends ItemRenderer {

    private final DateFormatProvider formatProvider;

    protected AbstractDateColumn(@NotNull String header, @NotNull DateFormatProvider formatProvider) {
        super(header);
        this.formatProvider = formatProvider;
    }

    /** The date of the row, null when it has none. */
    @Nullable
    protected abstract Date getDateValue(@NotNull Object value);

    @Override
    protected String getText(@NotNull Object item) {
        Date date = getDateValue(item);
        // A row without a date shows an empty cell, never null.
        return date != null ? formatProvider.format(date) : "";
    }

    @Override
    public int compare(@NotNull Object item1, @NotNull Object item2, boolean ascending) {
        Date date1 = getDateValue(item1);
        Date date2 = getDateValue(item2);
        int result;
        if (date1 == null || date2 == null) {
            // A missing date sorts before any date, and two missing dates are equal.
            result = date1 == null ? (date2 == null ? 0 : -1) : 1;
        } else {
            result = date1.compareTo(date2);
        }
        // Descending negates the result, so missing dates then come last; the results here are -1,
        // 0 or 1, so negating cannot overflow.
        return ascending ? result : -result;
    }
}
