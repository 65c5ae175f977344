package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.jetbrains.annotations.NotNull;

/** Tabs of a dialog page: each added tab gives an area for its content; build shows the first tab. */
public final class TabHolder {

    private final TabFolder folder;

    public TabHolder(@NotNull Composite parent) {
        folder = new TabFolder(parent, SWT.TOP);
    }

    /** Adds a tab with the title and returns the area to build its content in. */
    @NotNull
    public Composite add(@NotNull String title) {
        // The area is a child of the folder, as a TabItem's control must be. FillLayout makes the
        // content fill the tab.
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(title);
        Composite area = new Composite(folder, SWT.NONE);
        area.setLayout(new FillLayout());
        item.setControl(area);
        return area;
    }

    /** The tabs' control, with the first tab shown. */
    @NotNull
    public Control build() {
        // A folder with no tabs is returned without a selection.
        if (folder.getItemCount() > 0) {
            folder.setSelection(0);
        }
        return folder;
    }
}
