package talvatra;

import org.jetbrains.annotations.NotNull;

/** A text column of a log table whose cell text a subclass works out from the row. */
public abstract class ColumnFormatter extends TextColumn<Object> {

    /**
     * Subclasses give the header; each row's text comes from formatValue.
     */
    protected ColumnFormatter(@NotNull String header) {
        super(header);
    }

    /** The text of the row's cell; null shows an empty cell. */
    @Override
    public abstract String formatValue(@NotNull Object element);
}
