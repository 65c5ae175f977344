package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/** The owner of a dialog window's dialogs, which can be pointed at another owner while the window comes and goes. */
public final class UiContextImpl implements DialogDisplayer {

    @Nullable
    private DialogDisplayer context;

    /** The owner to open dialogs over from now on; null for none. */
    public void setContext(@Nullable DialogDisplayer context) {
        this.context = context;
    }

    @Override
    @Nullable
    public Shell getShell() {
        // This is null while no owner is set. Otherwise the shell is read from the current owner
        // on every call, so it follows later setContext calls.
        return context != null ? context.getShell() : null;
    }
}
