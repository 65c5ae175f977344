package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The selection of an editable list: the selected items, and the one selected item. */
public interface ListSelection {

    /**
     * Never null; empty when nothing is selected.
     */
    @NotNull
    Set getSelectedItems();

    /** The selected item when exactly one is selected, else null. */
    @Nullable
    Object getSelectedItem();
}
