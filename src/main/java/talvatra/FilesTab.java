/*
 * Builds the files tab: a quick filter over the tree viewer, placed in its own composite, as the
 * main control, and a tree table as the fallback control.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class FilesTab extends BrowserTab {
    final BrowserPanelFactory owner;
    final RepositoryTreeView model;
    final SelectedKinds selection;

    FilesTab(BrowserPanelFactory owner, RepositoryTreeView model, SelectedKinds selection) {
        this.owner = owner;
        this.model = model;
        this.selection = selection;
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        Composite composite = SwtUtil.createComposite(parent);

        // Uses the same SelectedKinds instance that buildFilesTab registers with the
        // ItemKindSource, so kinds picked in the filter reach the selection source.
        Control control = model.getTreeViewer().createQuickFilter(this.selection, true, composite);
        GridBuilder grid = GridBuilder.of(composite);
        grid.fillColumn();
        grid.currentColumn();
        grid.add(control, 0, 0, false, true, false, true);

        if (composite == null) {
            throw new IllegalStateException();
        }

        return composite;
    }

    @Override
    @NotNull
    protected Control createFallbackControl(@NotNull Composite parent) {
        // The table reads from the same tree model as the directories tab.
        Control control = this.model.createTreeTable(parent, new Point(100, 150));
        if (control == null) {
            throw new IllegalStateException();
        }
        return control;
    }
}
