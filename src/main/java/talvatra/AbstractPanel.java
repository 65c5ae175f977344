package talvatra;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A tab made of a filter panel on top and the main panel, which takes the rest of the space, below it. */
public abstract class AbstractPanel extends TabPage implements PaneItem, ContentPane {
    protected AbstractPanel(@NotNull String id, @NotNull String title, @NotNull ItemKindSource kinds) {
        super(id, title, kinds);
    }

    /** Makes the main panel; it is made before the filter panel, which may use what it made. */
    @NotNull
    protected abstract Control createMainPanel(@NotNull Composite composite);

    @NotNull
    protected abstract Control createFilterPanel(@NotNull Composite composite);

    /** The widgets whose selection the window's actions work on. */
    protected abstract Set getChangeKeys();

    /** Whether the tab's control may be kept while another tab is shown; by default it may. */
    public boolean isCacheable() {
        return true;
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite container) {
        Composite composite = new Composite(container, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // Zero margins let both panels reach the edges of the tab.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        // The main panel is made first so the filter panel may use it; moveAbove then puts the
        // filter first in the grid's order.
        Control main = createMainPanel(composite);
        Control filter = createFilterPanel(composite);
        // The filter panel is made second but shown first.
        filter.moveAbove(main);
        // The filter panel keeps its own height, and the main panel takes all the remaining space
        // in both directions.
        filter.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The whole composite is registered under the tab's id as its one widget.
        getKinds().register(this, getId(), java.util.Collections.singleton(composite), java.util.Collections.emptySet());
        return composite;
    }

    @Override
    protected Set getItems() {
        return getChangeKeys();
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }
}
