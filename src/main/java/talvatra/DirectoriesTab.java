/*
 * Creates the directories tab's controls and stores each one in the owning factory's fields, where
 * buildPanel reads them later.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class DirectoriesTab extends BrowserTab {
    final BrowserPanelFactory owner;
    final RepositoryTreeView model;

    DirectoriesTab(BrowserPanelFactory owner, RepositoryTreeView model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        // The factory's populate call depends on this assignment.
        this.owner.tree = MenuContainer.create(parent);
        Control control = this.owner.tree.getControl();
        if (control == null) {
            throw new IllegalStateException();
        }
        return control;
    }

    @Override
    @NotNull
    protected Control createFallbackControl(@NotNull Composite parent) {
        // The factory passes this control to the filter panel.
        this.owner.browserControl = this.model.createTree(new Point(100, 100), parent);
        Control control = this.owner.browserControl;
        if (control == null) {
            throw new IllegalStateException();
        }
        return control;
    }
}
