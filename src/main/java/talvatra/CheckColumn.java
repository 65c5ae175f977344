package talvatra;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The check box of a table's rows, shown in the column with the given id. By itself it keeps each
 * row's state, starting from the initial state; subclasses bind it to a flag of the row instead.
 */
public class CheckColumn extends CheckStateProvider {

    @Nullable
    private final String columnId;
    private final boolean initial;
    /**
     * Keyed by identity, not equals: two equal but distinct row objects keep separate states.
     */
    private final Map<Object, Boolean> states = new IdentityHashMap<>();

    /** A check column that keeps the rows' states itself, each starting as initial. */
    public CheckColumn(@Nullable String columnId, boolean initial) {
        this.columnId = columnId;
        this.initial = initial;
    }

    /** A check column in the first column, for subclasses that bind it to the rows. */
    protected CheckColumn() {
        this(null, false);
    }

    /** The id of the column the check boxes are shown in, null for the first one. */
    @Nullable
    public String getColumnId() {
        return columnId;
    }

    /** Whether the row is checked. */
    protected boolean getValue(Object row) {
        Boolean state = states.get(row);
        // A row whose state was never set reads as the initial state.
        return state != null ? state : initial;
    }

    /** Checks or unchecks the row. */
    protected void setValue(Object row, boolean value) {
        states.put(row, value);
    }

    /** Whether the user may toggle the row's check box. */
    protected boolean isEditable(Object row) {
        // Every row is editable unless a subclass says otherwise; setChecked ignores rows that are
        // not.
        return true;
    }

    @Override
    protected boolean isChecked(Object row) {
        return getValue(row);
    }

    /** A row that is not editable keeps its state. */
    @Override
    protected void setChecked(Object row, boolean value) {
        if (isEditable(row)) {
            setValue(row, value);
        }
    }
}
