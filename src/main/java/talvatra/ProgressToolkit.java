package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes busy indicators for one window: while any of them is busy, the window shows the wait cursor. */
public final class ProgressToolkit {
    /**
     * Indicators are added here and never removed, so each one counts for as long as the toolkit
     * lives.
     */
    private final List indicators = new ArrayList();
    @Nullable
    private Shell shell;

    /**
     * A new indicator that turns the cursor to the wait cursor once it has been busy for the given
     * number of seconds, so short activities do not make the cursor flicker.
     */
    @NotNull
    public BusyIndicator createIndicator(int delaySeconds) {
        BusyIndicator indicator = new BusyIndicator(this, delaySeconds);
        indicators.add(indicator);
        return indicator;
    }

    /** Binds the indicators to the window's shell. */
    public void install(@NotNull Shell shell) {
        this.shell = shell;
        // Brings the cursor in line with indicators made before the shell was known.
        update();
    }

    @Nullable
    Shell getShell() {
        return shell;
    }

    /** Shows the wait cursor while any indicator shows busy; must run on the UI thread. */
    void update() {
        // Without a shell, or once it is disposed, nothing is shown; a later install catches up.
        if (shell == null || shell.isDisposed()) {
            return;
        }
        boolean busy = false;
        for (Iterator it = indicators.iterator(); it.hasNext(); ) {
            // Every indicator is asked; a single busy one is enough for the wait cursor.
            busy |= ((BusyIndicator) it.next()).isShowing();
        }
        // A null cursor puts back the shell's default cursor.
        shell.setCursor(busy ? shell.getDisplay().getSystemCursor(org.eclipse.swt.SWT.CURSOR_WAIT) : null);
    }
}
