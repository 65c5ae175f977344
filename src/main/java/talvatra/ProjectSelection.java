package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** The window in which projects are selected, which the dialogs of work on those projects are owned by. */
public interface ProjectSelection {
    /**
     * The owner shell for dialogs of work on the selected projects.
     */
    @NotNull
    Shell getShell();
}
