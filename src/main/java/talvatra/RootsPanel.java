package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A table of named repository URLs (repository roots) that shows each one's name and URL. */
final class RootsPanel {

    private final TableView table;

    RootsPanel(@NotNull Composite parent) {
        table = new TableView(true, parent);
        // Columns are added in display order: the name first, then the URL.
        table.addColumn(new LabelColumn(this, LogStrings2.getNameLabel()));
        table.addColumn(new OwnerColumn(this, Localizer.localize("URL")));
    }

    @NotNull
    Control getControl() {
        return table.getControl();
    }

    /** Shows the roots (RepositoryLocation2 instances). */
    void setRoots(@NotNull List roots) {
        // The table takes the list as it is, with each element as one row.
        table.setRows(roots);
    }
}
