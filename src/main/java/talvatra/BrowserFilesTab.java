package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The Files tab of the repository browser window: the table of the entries below the directory chosen in the Directories tab. */
final class BrowserFilesTab extends TabPage {
    private final RepositoryTreeView model;
    /**
     * Null until createControl runs.
     */
    private Control table;

    BrowserFilesTab(@NotNull String id, @NotNull String title, @NotNull ItemKindSource kinds, @NotNull RepositoryTreeView model) {
        super(id, title, kinds);
        this.model = model;
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite container) {
        // 300x150 is the table's preferred size.
        table = model.createTreeTable(container, new Point(300, 150));
        return table;
    }

    @Override
    protected Set getItems() {
        // Before the control is created, the tab reports no items.
        return table != null ? Collections.singleton(table) : Collections.emptySet();
    }

    /** The files can be folded away, leaving the directories. */
    @Override
    public boolean isCollapsible() {
        return true;
    }
}
