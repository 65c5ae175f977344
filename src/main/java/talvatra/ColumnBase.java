package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A text column whose cell shows a value computed for the row, an empty cell when there is none. */
public abstract class ColumnBase extends TextColumn<Object> {

    protected ColumnBase(@NotNull String header) {
        super(header);
    }

    /** The value of the row's cell, or null for an empty cell. */
    @Nullable
    public abstract String getValue(@NotNull Object row);

    @Override
    public String getSortName(@NotNull Object row) {
        String value = getValue(row);
        // Null becomes an empty name, so getSortName never returns null.
        return value != null ? value : "";
    }
}
