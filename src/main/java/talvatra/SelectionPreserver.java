package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the selection of a table across reloads of its rows: the rows are remembered by their
 * keys, and after a reload the new rows with those keys are selected again.
 */
public final class SelectionPreserver {
    private final CheckList table;
    private final RowKeyProvider keys;
    private final boolean reveal;
    private Set selectedKeys = new HashSet();
    private boolean restoring;

    private SelectionPreserver(CheckList table, RowKeyProvider keys, boolean reveal) {
        this.table = table;
        this.keys = keys;
        this.reveal = reveal;
    }

    /**
     * @param reveal whether the table scrolls to the first row selected again
     */
    public static void install(@NotNull CheckList table, @NotNull RowKeyProvider keys, boolean reveal) {
        SelectionPreserver preserver = new SelectionPreserver(table, keys, reveal);
        // Each selection change records keys, and each change of the rows selects the rows with
        // those keys again.
        table.addSelectionListener((Runnable) preserver::remember);
        table.addChangeListener((Runnable) preserver::restore);
    }

    private void remember() {
        // The flag is set only while restore changes the selection, so the remembered keys stay as
        // the user left them, including keys that no current row has and that may come back on a
        // later reload.
        if (restoring) {
            return;
        }
        Set newKeys = new HashSet();
        for (Iterator it = table.getSelectedItems().iterator(); it.hasNext(); ) {
            newKeys.add(keys.getKey(it.next()));
        }
        selectedKeys = newKeys;
    }

    private void restore() {
        // With nothing remembered, a reload leaves the selection as the table sets it.
        if (selectedKeys.isEmpty()) {
            return;
        }
        List rows = new ArrayList();
        for (Iterator it = table.getRows().iterator(); it.hasNext(); ) {
            Object row = it.next();
            if (selectedKeys.contains(keys.getKey(row))) {
                rows.add(row);
            }
        }
        restoring = true;
        try {
            table.setSelection(rows);
            // The first match in table order is revealed; its index is looked up among the
            // reloaded rows.
            if (reveal && !rows.isEmpty()) {
                table.select(table.getRows().indexOf(rows.get(0)), true, true);
            }
        } finally {
            restoring = false;
        }
    }
}
