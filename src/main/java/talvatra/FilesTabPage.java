package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/** The files tab of the compare dialog: the compared files of the directory selected in the dialog's tree. */
class FilesTabPage extends ComparePageBase {

    final CompareDialog dialog;
    private Table table;

    FilesTabPage(CompareDialog dialog, String name, String description, ItemKindSource rootModel) {
        super(name, description, rootModel);
        this.dialog = dialog;
    }

    @Override
    @NotNull
    protected Control createMainControl(@NotNull Composite parent) {
        TabContent tabs = TabContent.create(parent);
        table = new Table(tabs.getContentParent(), SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
        // Needs dialog.tree, which CompareDialog assigns before adding this page.
        dialog.tree.addSelectionListener((Runnable) this::showSelectedDirectory);
        showSelectedDirectory();
        return tabs.getComposite();
    }

    /** Lists the files of the selected directory, or none while no directory is selected. */
    private void showSelectedDirectory() {
        if (table == null || table.isDisposed()) {
            return;
        }
        table.removeAll();
        Object selected = dialog.tree.getSelectedItem();
        if (!(selected instanceof DirectoryNode2)) {
            return;
        }
        for (Iterator iterator = ((DirectoryNode2) selected).getFiles().iterator(); iterator.hasNext(); ) {
            Object file = iterator.next();
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(file instanceof DiffNode ? ((DiffNode) file).getName() : String.valueOf(file));
            item.setData(file);
        }
    }

    @Override
    protected Set getPanelIds() {
        return Collections.singleton(table);
    }
}
