package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** A main window of the application: its Window menu lists the frames that belong to it, and it is built in full before it first opens. */
public abstract class ManagedFrame extends BaseFrame {

    protected ManagedFrame(@NotNull OptionSet2 optionSet, @NotNull String name) {
        super(optionSet, name);
    }

    /**
     * Builds the window with all its widgets, not yet shown.
     */
    public void build() {
        // Builds every widget up front, so the frame is complete before it first opens.
        initialize();
    }

    /**
     * The window's shell, built if needed.
     */
    @NotNull
    public Shell getFrameControl() {
        // The first call builds the shell and later calls return it.
        return buildShell();
    }

    /**
     * Opens the windows of this frame: the frame itself.
     */
    public void openWindow() {
        // Subclasses with further windows override this to open those too.
        open();
    }

    /**
     * The menu that lists this frame's windows, over the given SWT drop-down menu.
     */
    protected abstract BaseMenu createMenu(Menu menu);
}
