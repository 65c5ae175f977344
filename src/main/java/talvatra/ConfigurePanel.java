package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jetbrains.annotations.NotNull;

/** The pages of a configuration dialog as tabs; a page is an empty area that its owner fills. */
public final class ConfigurePanel {

    private final TabFolder folder;

    public ConfigurePanel(@NotNull Composite parent) {
        // Tabs go on top; pages are added afterwards through addPage.
        folder = new TabFolder(parent, SWT.TOP);
    }

    /** Adds a tab with the title and returns the area to build its page in. */
    @NotNull
    public Composite addPage(@NotNull String title) {
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(title);
        // The page must be a child of the folder to be a TabItem's control. FillLayout lets its
        // one child fill the whole tab.
        Composite page = new Composite(folder, SWT.NONE);
        page.setLayout(new FillLayout());
        item.setControl(page);
        return page;
    }

    /** The index (from 0) of the page shown. */
    public int getSelectedIndex() {
        // SWT gives -1 when no tab is selected.
        return folder.getSelectionIndex();
    }

    public void setSelectedIndex(int index) {
        // SWT ignores an index that is out of range.
        folder.setSelection(index);
    }

    @NotNull
    public Control getControl() {
        return folder;
    }
}
