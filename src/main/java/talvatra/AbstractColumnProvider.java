package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A date column over rows of one type: shows and sorts by the date the subclass takes from each row. */
public abstract class AbstractColumnProvider<T> extends AbstractDateColumn {

    protected AbstractColumnProvider(@NotNull String header, @NotNull DateFormatProvider formatProvider) {
        super(header, formatProvider);
    }

    /** The date of the row, null when it has none. */
    @Nullable
    protected abstract Date dateOf(@NotNull T row);

    @Override
    @Nullable
    protected Date getDateValue(@NotNull Object value) {
        // Unchecked cast: the column must only get rows of type T, or a ClassCastException is
        // thrown on entering the subclass's dateOf.
        return dateOf((T) value);
    }
}
