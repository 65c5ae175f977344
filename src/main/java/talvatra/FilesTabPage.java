package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/** The files tab of the compare dialog: the compared files of the directory selected in the dialog's tree. */
class FilesTabPage extends ComparePageBase {

    final CompareDialog dialog;
    private Table table;
    private final FileIconProvider icons = new FileIconProvider();
    private final StateColumn stateColumn = new StateColumn();
    /**
     * Each column keeps its own direction, which starts ascending again whenever sorting moves to
     * that column.
     */
    private boolean stateAscending;
    private final NameColumn nameColumn = new NameColumn();
    private boolean nameAscending;

    FilesTabPage(CompareDialog dialog, String name, String description, ItemKindSource rootModel) {
        super(name, description, rootModel);
        this.dialog = dialog;
    }

    @Override
    @NotNull
    protected Control createMainControl(@NotNull Composite parent) {
        TabContent tabs = TabContent.create(parent);
        table = new Table(tabs.getContentParent(), SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
        table.setHeaderVisible(true);
        TableColumn name = new TableColumn(table, SWT.LEFT);
        name.setText(nameColumn.getHeader());
        // A click on the name header sorts by the file name, and each further click turns the order.
        name.addListener(SWT.Selection, event -> {
            // getSortColumn still holds the previous column here, so this test must come before
            // setSortColumn.
            nameAscending = table.getSortColumn() != name || !nameAscending;
            table.setSortColumn(name);
            table.setSortDirection(nameAscending ? SWT.UP : SWT.DOWN);
            showSelectedDirectory();
        });
        TableColumn state = new TableColumn(table, SWT.LEFT);
        state.setText(stateColumn.getHeader());
        // A click on the state header sorts by the state, and each further click turns the order.
        state.addListener(SWT.Selection, event -> {
            stateAscending = table.getSortColumn() != state || !stateAscending;
            table.setSortColumn(state);
            table.setSortDirection(stateAscending ? SWT.UP : SWT.DOWN);
            showSelectedDirectory();
        });
        // Needs dialog.tree, which CompareDialog assigns before adding this page.
        dialog.tree.addSelectionListener((Runnable) this::showSelectedDirectory);
        showSelectedDirectory();
        return tabs.getComposite();
    }

    /** Lists the files of the selected directory, or none while no directory is selected. */
    private void showSelectedDirectory() {
        // Also runs from the tree listener, which may fire before the table exists or after it is
        // disposed.
        if (table == null || table.isDisposed()) {
            return;
        }
        // The rows are rebuilt from scratch each time, so the table's selection is lost.
        table.removeAll();
        Object selected = dialog.tree.getSelectedItem();
        if (!(selected instanceof DirectoryNode2)) {
            return;
        }
        // The sort works on a copy and leaves the node's own list in its order.
        List files = new ArrayList(((DirectoryNode2) selected).getFiles());
        // Column 0 is the name column and any other sort column is taken as the state column; with
        // no sort column the node's order stays.
        if (table.getSortColumn() == table.getColumn(0)) {
            files.sort((a, b) -> nameColumn.compare((ChangeEntry) a, (ChangeEntry) b, nameAscending));
        } else if (table.getSortColumn() != null) {
            files.sort((a, b) -> stateColumn.compare((ChangeEntry) a, (ChangeEntry) b, stateAscending));
        }
        for (Iterator iterator = files.iterator(); iterator.hasNext(); ) {
            Object file = iterator.next();
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(file instanceof DiffNode ? ((DiffNode) file).getName() : String.valueOf(file));
            item.setData(file);
            // Files without a ChangeEntry state get no icon and an empty state cell.
            if (file instanceof ChangeEntry && ((ChangeEntry) file).getState() != null) {
                item.setImage(((ImageValue) icons.getItemIcon(file)).getImage());
                item.setText(1, stateColumn.getText((ChangeEntry) file));
            }
        }
        // Columns are sized again to fit the new content.
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
    }

    @Override
    protected Set getPanelIds() {
        // The table serves as the panel id; it is null until createMainControl has run.
        return Collections.singleton(table);
    }
}
