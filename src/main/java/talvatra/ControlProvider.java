package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Builds an extra control for a panel that offers room for one. */
public interface ControlProvider {

    /**
     * Makes the control as a child of the given parent and returns it.
     */
    @NotNull
    Control createControl(@NotNull Composite parent);
}
