package talvatra;

import org.jetbrains.annotations.NotNull;

/** An action on the selection of a list or tree, enabled only while the selection suits it. */
public abstract class SelectionDialog extends ActionBase<SelectionModel> {

    protected SelectionDialog(@NotNull SelectionModel selectionModel) {
        super(selectionModel);
    }

    /** Whether the action suits the selection; subclasses narrow it. */
    protected boolean accepts(@NotNull SelectionModel selectionModel) {
        // A disposed control disables the action, whatever the selection holds.
        return !selectionModel.isDisposed();
    }

    protected abstract void performAction(@NotNull Object actionContext);

    protected boolean isEnabledFor(@NotNull Object model) {
        // Any model that is not a SelectionModel fails the cast with ClassCastException.
        return accepts((SelectionModel) model);
    }

    @Override
    protected void perform(SelectionModel selectionModel) {
        performAction(selectionModel);
    }

    @Override
    protected boolean isEnabled(SelectionModel selectionModel) {
        return isEnabledFor(selectionModel);
    }
}
