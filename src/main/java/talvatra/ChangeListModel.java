package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The changes a changes view steps through, with their selection. */
public interface ChangeListModel {

    /** How many changes there are. */
    int size();

    /** The first change, or null when there is none. */
    @Nullable
    Object getFirst();

    /** The entries of a list with a single change. */
    @NotNull
    List getSingleEntries();

    /** The entries of a list with several changes. */
    @NotNull
    List getMultipleEntries();

    /** The entries of the list: those of the single-change list for one change, of the multiple-change list otherwise. */
    @NotNull
    default List getItems() {
        // Exactly one change picks the single-change entries; zero or several pick the
        // multiple-change entries, so an empty model uses the multiple list.
        return size() == 1 ? getSingleEntries() : getMultipleEntries();
    }

    /** Makes the entry the selected change. */
    void select(@NotNull Entry entry);

    /** The listener hears of each change of the selected row. */
    void addListener(@NotNull SelectionChangedListener listener);
}
