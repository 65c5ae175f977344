package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One cell of a table: the column it lies in and the row it shows. */
public final class TableCell {
    @NotNull
    private final Object owner;
    @Nullable
    private final Object value;

    /**
     * Only the owner is required; the value may be null.
     */
    public TableCell(@NotNull Object owner, @Nullable Object value) {
        this.owner = owner;
        this.value = value;
    }

    /** The column (as added to the table) the cell belongs to. */
    @NotNull
    public Object getOwner() {
        return owner;
    }

    /** The row the cell shows. */
    @Nullable
    public Object getValue() {
        return value;
    }
}
