package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The changes of the project window's file table for its changes view: the selected entries, stepped through among the listed rows. */
final class FileTableChanges implements ChangeListModel {

    @NotNull
    private final CheckList table;

    FileTableChanges(@NotNull CheckList table) {
        this.table = table;
    }

    @Override
    public int size() {
        // Counts selected entries only; selected rows that are not entries are left out.
        return getMultipleEntries().size();
    }

    @Override
    @Nullable
    public Object getFirst() {
        List selected = getMultipleEntries();
        // Null when no entry is selected.
        return selected.isEmpty() ? null : selected.get(0);
    }

    /** With one entry selected, the step goes through the rows the table lists. */
    @Override
    @NotNull
    public List getSingleEntries() {
        return entries(table.getRows());
    }

    /** With several entries selected, the step goes through those. */
    @Override
    @NotNull
    public List getMultipleEntries() {
        return entries(table.getSelectedItems());
    }

    /** Moves the table's single selection to the entry; a selection of several rows stays as it is. */
    @Override
    public void select(@NotNull Entry entry) {
        // With no row selected the entry is selected too; only two or more selected rows keep the
        // selection.
        if (table.getSelectedItems().size() <= 1) {
            table.select(entry);
        }
    }

    @Override
    public void addListener(@NotNull SelectionChangedListener listener) {
        table.addSelectionListener(listener);
    }

    @NotNull
    private static List entries(@NotNull List items) {
        List entries = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            // Rows of other kinds are skipped, so every returned element is an Entry.
            if (item instanceof Entry) {
                entries.add(item);
            }
        }
        return entries;
    }
}
