package talvatra;

import org.jetbrains.annotations.NotNull;

/** The last entry of the drop menu: it closes the menu and leaves the dragged files where they are. */
final class CancelMenuItem extends Action {

    /**
     * The label comes from ColumnTitles.dragDropCancelName.
     */
    CancelMenuItem(@NotNull FileDropTarget owner) {
        super(ColumnTitles.dragDropCancelName());
    }

    @Override
    protected void perform() {
        // Choosing the entry only closes the menu, so the drop does not happen.
    }
}
