package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jetbrains.annotations.NotNull;

/** Builds a tab folder page by page: each added tab gives the panel its controls go into. */
public final class TabsBuilder {

    private final TabFolder folder;

    public TabsBuilder(@NotNull Composite parent) {
        folder = new TabFolder(parent, SWT.TOP);
    }

    /** Adds a tab with the title and returns its empty page. */
    @NotNull
    public Composite addTab(@NotNull String title) {
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(Localizer.localize(title));
        // Each page must be a child of the folder to serve as a tab item's control. FillLayout
        // lets one content control fill the page.
        Composite page = new Composite(folder, SWT.NONE);
        page.setLayout(new FillLayout());
        item.setControl(page);
        return page;
    }

    /** The finished tab folder, with its first tab shown. */
    @NotNull
    public Control build() {
        // An empty folder has no tab to select, so index 0 is only set when a tab exists.
        if (folder.getItemCount() > 0) {
            folder.setSelection(0);
        }
        return folder;
    }
}
