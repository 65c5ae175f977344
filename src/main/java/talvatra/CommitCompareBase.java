package talvatra;

import org.jetbrains.annotations.NotNull;

/** An action on the current row of a table of a commit window: enabled while the row can be acted on, it acts on the row when run. */
public abstract class CommitCompareBase extends Action {

    @NotNull
    private final TableRow row;

    protected CommitCompareBase(@NotNull TableRow row) {
        this.row = row;
    }

    /** Publishes the action's first state; called once the subclass has set itself up. */
    protected void initialize() {
        init();
    }

    /** Whether the action can act on the row; by default when the row shows a value. */
    protected boolean isSelectable(@NotNull TableRow row) {
        return row.getValue() != null;
    }

    /** Whether the action can act on the element, which is the row. */
    protected boolean isSelectable(@NotNull Object element) {
        // An element that is not a TableRow fails the cast with a ClassCastException.
        return isSelectable((TableRow) element);
    }

    /** Acts on the row. */
    protected abstract void onSelect(@NotNull Object element);

    @Override
    protected boolean isEnabled() {
        // Both must hold: the base class's own enabled state and the row being selectable by this
        // action.
        return super.isEnabled() && isSelectable(row);
    }

    @Override
    protected void perform() {
        onSelect(row);
    }
}
