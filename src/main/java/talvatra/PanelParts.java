package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The main panel of a tab and, filling it, the area its table is made in. */
public final class PanelParts {
    private final Composite mainPanel;
    private final Composite tableArea;

    /**
     * Only create builds an instance, so the table area is always the main panel's child.
     */
    private PanelParts(Composite mainPanel, Composite tableArea) {
        this.mainPanel = mainPanel;
        this.tableArea = tableArea;
    }

    @NotNull
    public static PanelParts create(@NotNull Composite parent) {
        Composite mainPanel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // No margins, so the table area reaches the main panel's edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        mainPanel.setLayout(layout);
        Composite tableArea = new Composite(mainPanel, SWT.NONE);
        // FillLayout makes the single table fill the whole area.
        tableArea.setLayout(new FillLayout());
        // Fills and grabs space both ways, so it takes everything the one-column grid gives.
        tableArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return new PanelParts(mainPanel, tableArea);
    }

    @NotNull
    public Composite getMainPanel() {
        return mainPanel;
    }

    /** Where the tab's table goes; the table fills it. */
    @NotNull
    public Composite getTableArea() {
        return tableArea;
    }
}
