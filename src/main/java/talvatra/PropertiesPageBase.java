package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A page that shows an entry above the table of its properties. */
abstract class PropertiesPageBase extends ComparePageBase {

    protected PropertiesPageBase(@NotNull String name, @NotNull String description, @NotNull PageContext context) {
        // Only the context's item kinds are passed on.
        super(name, description, context.getItemKinds());
    }

    /** The entry's control, then the property table below it, which takes the spare height. */
    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // No margins, so the entry and the table line up with the page's edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        Control main = super.createControl(composite);
        // The entry keeps its natural height and the table below takes all extra height.
        main.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Control table = createPropertyTable(composite);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return composite;
    }

    /** The table of the entry's properties. */
    @NotNull
    protected abstract Control createPropertyTable(@NotNull Composite parent);
}
