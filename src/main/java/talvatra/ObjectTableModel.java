package talvatra;

import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An action on the rows selected in a table: enabled while the selection allows it, run by menu, button or its key. */
public abstract class ObjectTableModel extends Action {
    private final ObjectSelection selection;
    @Nullable
    private CharRange key;

    protected ObjectTableModel(@NotNull ObjectSelection selection) {
        this.selection = selection;
    }

    /** Sets the key stroke that runs the action. */
    public void setFilter(@Nullable CharRange key) {
        this.key = key;
    }

    /** Finishes the set-up: the enabled state follows the selection from now on. */
    public void build() {
        // Refreshing on every selection change keeps the enabled state current; init runs once the
        // listener is in place.
        selection.addListener(this::refresh);
        init();
    }

    /** Runs the action for a key event that is its key stroke; returns whether it did. */
    public boolean handleKey(@NotNull Event event) {
        // A key stroke runs the action only while it is enabled, the same test the menu and button
        // go through.
        if (key == null || !key.matches(event) || !isEnabled()) {
            return false;
        }
        execute();
        return true;
    }

    @Override
    protected boolean isEnabled() {
        // Both the base enabled state and the selection must allow the action.
        return super.isEnabled() && isRemovable(selection);
    }

    @Override
    protected void perform() {
        // Checked again at run time, since the selection may have changed after the enabled state
        // was computed.
        if (isRemovable(selection)) {
            removeItem(selection);
        }
    }

    /** Whether the action applies to the selection; by default any selection. */
    protected boolean isSelectable(@NotNull ObjectSelection selection) {
        return true;
    }

    /** Acts on the target, the current selection. */
    protected abstract void removeItem(@NotNull Object target);

    /** Whether the action can act on the target, the current selection. */
    protected abstract boolean isRemovable(@NotNull Object target);
}
