package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The area of a pane that holds its table: a composite the table fills. */
public final class ColumnTable {
    @NotNull
    private final Composite composite;
    @NotNull
    private final CheckList table;

    private ColumnTable(@NotNull Composite composite) {
        this.composite = composite;
        this.table = new CheckList(false, composite);
    }

    @NotNull
    public static ColumnTable create(@NotNull Composite parent) {
        // The border belongs to the composite. The FillLayout lets the table's control take the
        // whole area.
        Composite composite = new Composite(parent, SWT.BORDER);
        composite.setLayout(new FillLayout());
        return new ColumnTable(composite);
    }

    /** The table; its control is made in the composite once its columns are set. */
    @NotNull
    public CheckList getTable() {
        return table;
    }

    @NotNull
    public Composite getComposite() {
        return composite;
    }
}
