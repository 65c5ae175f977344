package talvatra;

import java.text.DateFormat;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of revisions with revision, author, date and message columns. */
public final class RepositoryTable {
    private static final String[] COLUMNS = {"Revision", "Author", "Date", "Message"};

    private final Table table;
    /**
     * Empty until setModel, so select and getSelection find nothing before a model is set.
     */
    private List entries = Collections.emptyList();

    /**
     * @param allowAll whether several rows can be selected at once
     */
    public RepositoryTable(@NotNull String title, @NotNull Composite parent, boolean allowAll) {
        table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | (allowAll ? SWT.MULTI : SWT.SINGLE));
        table.setHeaderVisible(true);
        table.setToolTipText(title);
        for (int i = 0; i < COLUMNS.length; i++) {
            // Revision numbers are right-aligned; all other columns are left-aligned.
            TableColumn column = new TableColumn(table, i == 0 ? SWT.RIGHT : SWT.LEFT);
            column.setText(COLUMNS[i]);
            // The last column, the message, gets 400 pixels; the other three get 100 each.
            column.setWidth(i == COLUMNS.length - 1 ? 400 : 100);
        }
    }

    /**
     * Fills the table with the model's revisions; the selection is cleared.
     */
    public void setModel(@NotNull RepositoryModel model) {
        // Row i of the table is entries.get(i); select and getSelection rely on that order.
        entries = model.getEntries();
        table.removeAll();
        // One formatter for all rows, in the default locale's short date and time style.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        for (int i = 0; i < entries.size(); i++) {
            RevisionEntry entry = (RevisionEntry) entries.get(i);
            TableItem item = new TableItem(table, SWT.NONE);
            // Missing values show as empty cells; newlines in a message become spaces so each row
            // stays on one line.
            item.setText(new String[]{
                entry.getRevision() != null ? String.valueOf(entry.getRevision()) : "",
                entry.getAuthor() != null ? entry.getAuthor() : "",
                entry.getDate() != null ? format.format(entry.getDate()) : "",
                entry.getMessage() != null ? entry.getMessage().replace('\n', ' ') : "",
            });
        }
    }

    /**
     * Selects the entry's row and shows it; an entry not in the table clears the selection.
     */
    public void select(@NotNull RevisionEntry entry) {
        // Found by equals, so an equal entry from another model also finds its row.
        int index = entries.indexOf(entry);
        if (index < 0) {
            table.deselectAll();
        } else {
            table.setSelection(index);
            table.showSelection();
        }
    }

    /**
     * The first selected entry, or null when nothing is selected.
     */
    @Nullable
    public RevisionEntry getSelection() {
        int index = table.getSelectionIndex();
        // The index is checked against the entries as well, so a selection outside them gives
        // null.
        return index >= 0 && index < entries.size() ? (RevisionEntry) entries.get(index) : null;
    }
}
