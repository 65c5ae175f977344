package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The part of the commit window that fills in or checks the commit message, with its own controls. */
public abstract class MessageStrategy {

    /**
     * Builds this part's controls inside the commit window's composite.
     */
    @NotNull
    public abstract Control createControl(@NotNull Composite parent);

    /**
     * Not annotated NotNull, unlike createControl, so callers should allow for null.
     */
    public abstract Control getControl();

    /** Reads the settings of the project committed in. */
    public abstract void bindSettings(@NotNull ProjectContext project);

    /** True when the request holds changes this part acts on. */
    public abstract boolean hasChanges(@NotNull ActionRequest request);

    /** Prepares the request once the user has chosen what to commit, then runs the task. */
    public abstract void runAfterSelection(@NotNull ActionRequest request, @NotNull Runnable task);

    /** Drops what the part kept of the last request. */
    public abstract void reset();

    /** Brings the controls in line with the request. */
    public abstract void updateState(@NotNull ActionRequest request);

    /** Whether the part's page is the one shown. */
    public abstract void setActive(boolean active);
}
