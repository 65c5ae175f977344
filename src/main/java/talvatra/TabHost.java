package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jetbrains.annotations.NotNull;

/** A tab folder that hands out one composite per tab, for the tab's controls. */
public final class TabHost {
    private final TabFolder folder;

    public TabHost(@NotNull Composite parent) {
        folder = new TabFolder(parent, SWT.TOP);
    }

    /** Adds a tab with the title and returns the composite that fills it. */
    @NotNull
    public Composite tab(@NotNull String title) {
        // The page is a child of the folder, as a TabItem's control must be. It fills the tab
        // through FillLayout.
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(title);
        Composite page = new Composite(folder, SWT.NONE);
        page.setLayout(new FillLayout());
        item.setControl(page);
        return page;
    }

    /**
     * Same as tab.
     */
    @NotNull
    public Composite addTab(@NotNull String title) {
        return tab(title);
    }

    /**
     * getFolder and getControl return the same folder.
     */
    @NotNull
    public TabFolder getFolder() {
        return folder;
    }

    @NotNull
    public TabFolder getControl() {
        return folder;
    }
}
