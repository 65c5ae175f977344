package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table column whose rows the user may sort by clicking its header, when the column says it is comparable. */
public abstract class ComparableColumn extends ColumnSorter {

    protected ComparableColumn(@NotNull String header) {
        super(header);
    }

    /** Whether the table may sort its rows by this column; columns that order their values say so. */
    public boolean isComparable() {
        // Not comparable by default; subclasses that order their values override this to return
        // true.
        return false;
    }
}
