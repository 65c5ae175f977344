package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The Directories pane of the project window: the working copies' directory tree under a header
 * that holds the menu to switch projects.
 */
class DirectoriesPanel extends PanelBase {
    /**
     * Package-visible so the panel can set the owner's menu container and read its file table and
     * settings.
     */
    final ProjectWindow owner;

    DirectoriesPanel(ProjectWindow owner, String key, String label, ItemKindSource kindSource) {
        super(key, label, kindSource);
        this.owner = owner;
    }

    /** Sets owner.switchMenuContainer, which configureMenu fills later. */
    @NotNull
    @Override
    protected Control createPanelContents(@NotNull Composite parent) {
        final Composite contents = SwtUtil.createComposite(parent);
        this.owner.switchMenuContainer = MenuContainer.create(contents);
        final GridBuilder gridLayout = GridBuilder.create(contents);
        gridLayout.addFill();
        gridLayout.add(this.owner.switchMenuContainer.getControl(), 0, 0, 1, 1, false, true, false, true);
        return contents;
    }

    /** The directory tree, without its invisible root. */
    @NotNull
    @Override
    protected Control createTableContents(@NotNull Composite parent) {
        // The size hint is 150 by 200.
        return this.owner.fileTable.getModel().createControl(false, new Point(150, 200), parent);
    }

    @Override
    protected Set getFirstSelection() {
        // Both selections are one-element sets that cannot be changed.
        return Collections.singleton(owner.fileTable.getModel().getDirectoryTreeKey());
    }

    @Override
    protected Set getSecondSelection() {
        // This follows the filter held in the app settings at the time of the call.
        return Collections.singleton(owner.appSettings.getFilter());
    }
}
