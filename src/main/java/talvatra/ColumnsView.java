package talvatra;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the tabs of a window as titled columns side by side in a sash; the column layout comes
 * from the subclass's column configuration, and the widths the user gives the columns are kept
 * from save to restore.
 */
public abstract class ColumnsView {
    private final SashForm sash;
    private ColumnConfig config;
    /**
     * This stays null until the first save, so restore falls back to equal widths until then.
     */
    private int[] savedWeights;

    protected ColumnsView(@NotNull Composite parent, @NotNull ColumnSettings settings) {
        this.sash = new SashForm(parent, SWT.HORIZONTAL | SWT.SMOOTH);
    }

    /** The configuration of the columns: the stored one merged with the subclass's defaults. */
    @NotNull
    protected abstract ColumnConfig createColumnConfig();

    /** Adds the tab as the next column, under its title. */
    public void addTab(@NotNull TabPage page) {
        // Each tab becomes one child composite of the sash, in the order the tabs are added.
        Composite column = new Composite(sash, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // With no margins, the title and the content line up with the column's edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        column.setLayout(layout);
        Label title = new Label(column, SWT.NONE);
        title.setText(page.getTitle());
        // The content is created after the label, so the title sits above it in the one-column
        // grid.
        Control content = page.createControl(column);
        // The tab tells its kinds when its items get the focus, so the actions know what they act on.
        page.getKinds().register(page, page.getId(), page.getItems(), java.util.Collections.emptySet());
        // A control that brings its own grid data (with its preferred size) keeps it.
        if (!(content.getLayoutData() instanceof GridData)) {
            content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
    }

    @NotNull
    public Composite getComposite() {
        return sash;
    }

    /**
     * Reads the column configuration and lays the columns out again: with the widths saved last,
     * else in equal widths.
     */
    public void restore() {
        config = createColumnConfig();
        // A SashForm also holds its Sash dividers among its children. Only the other children
        // count as columns.
        Control[] columns = sash.getChildren();
        int count = 0;
        for (Control column : columns) {
            if (!(column instanceof Sash)) {
                count++;
            }
        }
        // The saved weights are used only when the column count is unchanged, because setWeights
        // needs exactly one weight per column.
        if (savedWeights != null && savedWeights.length == count) {
            sash.setWeights(savedWeights);
        } else if (count > 0) {
            int[] weights = new int[count];
            Arrays.fill(weights, 1);
            sash.setWeights(weights);
        }
    }

    /** Keeps the widths the user gave the columns, for the next restore. */
    public void save() {
        // After disposal, the weights saved last are kept as they were.
        if (!sash.isDisposed()) {
            savedWeights = sash.getWeights();
        }
    }
}
