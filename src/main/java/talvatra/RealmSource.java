package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The rows of a check list of stored realms, and the rows the user has selected in it. */
public final class RealmSource {
    private final CheckList list;

    public RealmSource(@NotNull CheckList list) {
        this.list = list;
    }

    /** Shows the given entries as the rows of the list. */
    public void setItems(@NotNull Collection items) {
        // A copy, so later changes to the given collection don't change the rows.
        list.setItems(new ArrayList(items));
    }

    @NotNull
    public List getSelectedItems() {
        return list.getSelectedItems();
    }

    /** Calls the listener whenever the selected rows change. */
    public void addSelectionListener(@NotNull Runnable listener) {
        // The listener takes no arguments; it reads getSelectedItems itself.
        list.addSelectionListener(listener);
    }
}
