package talvatra;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A view pane made of a top bar (such as a filter) above the main control, which takes the rest of the space. */
public abstract class AbstractViewPane extends TabPage implements ViewPane {
    protected AbstractViewPane(@NotNull String id, @NotNull String title, @NotNull ItemKindSource kinds) {
        super(id, title, kinds);
    }

    @NotNull
    protected abstract Control createTopControl(@NotNull Composite parent);

    /** Makes the main control; it is made after the top control. */
    @NotNull
    protected abstract Control createMainControl(@NotNull Composite parent);

    /** The controls whose selection the window's actions work on. */
    protected abstract Set getFocusControls();

    /** Whether the user may close the pane; by default they may. */
    public boolean isClosable() {
        return true;
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite container) {
        Composite composite = new Composite(container, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // Zero margins let the top bar and the main control reach the edges of the pane.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        // The top control is made first, so creation order is also display order and no reordering
        // is needed.
        Control top = createTopControl(composite);
        top.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Control main = createMainControl(composite);
        // The top bar keeps its own height, and the main control takes the rest in both
        // directions.
        main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return composite;
    }

    @Override
    protected Set getItems() {
        return getFocusControls();
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }
}
