package talvatra;

import org.jetbrains.annotations.NotNull;

/** A command on the current row of a table, run from the table's menu, a button, or as its default action by double click or Enter. */
public abstract class RowCommand extends TreeAction {

    /**
     * False until setDefaultAction is called; nothing here sets it back.
     */
    private boolean defaultAction;

    protected RowCommand(@NotNull TableRow row) {
        super(row);
    }

    /** Makes this the command a double click or Enter on a row runs. */
    public void setDefaultAction() {
        defaultAction = true;
    }

    public boolean isDefaultAction() {
        return defaultAction;
    }

    /** Whether the command applies to the row; by default whenever the table has a current row. */
    protected boolean isEnabled(@NotNull TableRow row) {
        // Depends only on the row having a value, not on canExecute.
        return row.getValue() != null;
    }

    /**
     * The tree action's check is passed to canExecute, so subclasses decide for each row object.
     */
    @Override
    protected boolean canPerform(@NotNull Object row) {
        return canExecute(row);
    }

    /** Whether the command can run on the row now. */
    protected abstract boolean canExecute(@NotNull Object row);

    /** Runs the command on the row. */
    @Override
    protected abstract void execute(@NotNull Object row);
}
