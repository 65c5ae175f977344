package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of the project window's file table that shows a value taken from the row and sorts the rows by that value. */
public abstract class BaseColumn extends ColumnSorter {
    @Nullable
    private final DateFormatSource dateFormats;

    protected BaseColumn(@NotNull String title) {
        super(title);
        // Without formats, dates fall back to the locale's short date and time.
        dateFormats = null;
    }

    /** A date column; its dates show in the date and time format of dateFormats. */
    protected BaseColumn(@NotNull String title, @NotNull DateFormatSource dateFormats) {
        super(title);
        this.dateFormats = dateFormats;
    }

    /** The value of the row the cell shows, null for none; the row itself unless overridden. */
    @Nullable
    protected Object extractValue(@NotNull Object row) {
        return row;
    }

    /** The cell text: a date in the column's date format (the locale's without one), another value in its string form, null for no value. */
    public String describeValue(@NotNull Object row) {
        Object value = extractValue(row);
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            // With no source, a new short date-time format of the default locale is made on every
            // call.
            DateFormat format = dateFormats != null ? dateFormats.getDateTimeFormat() : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            return format.format((Date) value);
        }
        return String.valueOf(value);
    }

    @Override
    public String formatValue(@NotNull Object row) {
        // Cell text comes from describeValue, so subclasses change the text there.
        return describeValue(row);
    }

    /** Orders comparable values (no value first), other values by their cell texts. */
    @Override
    public int compareValues(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        Object value1 = extractValue(row1);
        Object value2 = extractValue(row2);
        // Null passes as comparable, so a null beside a comparable value still takes this path and
        // Comparisons.compare handles the nulls.
        if ((value1 == null || value1 instanceof Comparable) && (value2 == null || value2 instanceof Comparable)) {
            return Comparisons.orderBy(Comparisons.compare((Comparable) value1, (Comparable) value2), ascending);
        }
        // If either value is not Comparable, both rows are ordered by the superclass.
        return super.compareValues(row1, row2, ascending);
    }
}
