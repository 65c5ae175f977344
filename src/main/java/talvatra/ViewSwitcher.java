package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A panel that holds several views on top of each other and shows one of them at a time. */
public final class ViewSwitcher extends Composite {

    private final StackLayout layout = new StackLayout();

    public ViewSwitcher(@NotNull Composite parent) {
        super(parent, SWT.NONE);
        setLayout(layout);
    }

    /** Shows the view, one of this panel's children, in place of the one shown before. */
    public void show(@NotNull Control view) {
        // The view must be a child of this panel; StackLayout shows only the top control and hides
        // the others.
        layout.topControl = view;
        // Passing true drops the cached sizes, so the new top control is sized at once.
        layout(true);
    }
}
