/*
 * Keeps its own copy of the stored credentials and the save-passwords flag, shows them in a check
 * box and a three-column table, and writes them back on save. load replaces the copy and calls
 * refresh, which rebuilds the table rows in list order; the row index therefore equals the list
 * index, and removeSelected depends on that. refresh does nothing until createControl has built
 * the widgets.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/** Subversion tab of the authentication page: whether passwords are stored, and the user names stored per realm, of which the selected ones can be removed. */
final class SubversionPanel {
    /**
     * Raw list of SavedCredentials; row i of the table shows element i after each refresh.
     */
    private final List credentials = new ArrayList();
    /**
     * Changed only by load and by the check box listener, and read by refresh and save.
     */
    private boolean storePasswords = true;
    private Button storePasswordsButton;
    private Table table;
    private Button removeButton;
    /**
     * Formats the last-used time with the given date format and supplies that column's header.
     */
    private final DateColumnSorter lastUsedColumn;

    SubversionPanel(@NotNull AuthenticationActions actions, @NotNull DateFormat dateFormat, @NotNull DialogDisplayer displayer) {
        this.lastUsedColumn = new DateColumnSorter(dateFormat);
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        // Two grid columns; the check box below spans both, and the table and the Remove button
        // sit side by side.
        panel.setLayout(new GridLayout(2, false));

        storePasswordsButton = new Button(panel, SWT.CHECK);
        storePasswordsButton.setText("Save passwords");
        storePasswordsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        storePasswordsButton.addListener(SWT.Selection, event -> storePasswords = storePasswordsButton.getSelection());

        table = new Table(panel, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.widthHint = 400;
        tableData.heightHint = 200;
        table.setLayoutData(tableData);
        new TableColumn(table, SWT.LEFT).setText("Realm");
        new TableColumn(table, SWT.LEFT).setText("User Name");
        new TableColumn(table, SWT.LEFT).setText(lastUsedColumn.getHeader());
        // The Remove button is only enabled while at least one row is selected.
        table.addListener(SWT.Selection, event -> removeButton.setEnabled(table.getSelectionCount() > 0));

        removeButton = new Button(panel, SWT.PUSH);
        removeButton.setText("Remove");
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        removeButton.addListener(SWT.Selection, event -> removeSelected());
        return panel;
    }

    /** Shows the held state in the controls; does nothing before createControl. */
    public void refresh() {
        if (table == null || table.isDisposed()) {
            return;
        }
        storePasswordsButton.setSelection(storePasswords);
        // Rebuilding from scratch clears the selection, so the button state set at the end is
        // normally disabled.
        table.removeAll();
        for (Object entry : credentials) {
            SavedCredentials credential = (SavedCredentials) entry;
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, credential.hasRealm() ? credential.getRealm() : "");
            item.setText(1, credential.getUsername() != null ? credential.getUsername() : "");
            item.setText(2, credential.getLastUsedTime() != null ? lastUsedColumn.formatValue(credential) : "");
        }
        // Packing after the rows are added sizes each column to its widest text.
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
        removeButton.setEnabled(table.getSelectionCount() > 0);
    }

    public void load(@NotNull AuthenticationSettings settings) {
        credentials.clear();
        credentials.addAll(settings.getCredentials());
        storePasswords = settings.isStorePasswords();
        refresh();
    }

    public void save(@NotNull AuthenticationSettings settings) {
        // Hands over the panel's list object as it is.
        settings.setCredentials(credentials);
        settings.setStorePasswords(storePasswords);
    }

    /**
     * Collects the entries first and removes them afterwards, because removing one by one by index
     * would shift the later indices. For example, with rows 1 and 3 of 5 selected, removing index
     * 1 first would move the old entry 3 to index 2. removeAll compares with equals, so every
     * entry equal to a selected one goes too.
     */
    private void removeSelected() {
        int[] indices = table.getSelectionIndices();
        List removed = new ArrayList();
        for (int index : indices) {
            removed.add(credentials.get(index));
        }
        credentials.removeAll(removed);
        refresh();
    }
}
