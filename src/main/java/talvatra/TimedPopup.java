package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** A pop-up shell that closes by itself after a timeout; a timeout of -1 keeps it open. */
class TimedPopup {
    private final Shell shell;
    private int timeout = -1;
    /**
     * Counts setTimeout calls; a timer acts only when no later call has replaced it.
     */
    private int generation;

    TimedPopup(@NotNull Shell shell) {
        this.shell = shell;
    }

    boolean isDisposed() {
        return shell.isDisposed();
    }

    /** The shell that owns the pop-up's menus and dialogs; its child shells are those open. */
    @NotNull
    Shell getMenuHelper() {
        return shell;
    }

    /** Closes the pop-up after the given milliseconds, replacing any earlier timeout; -1 cancels it. */
    void setTimeout(int millis) {
        timeout = millis;
        // Incremented before the early return, so -1 also disarms a pending timer.
        final int current = ++generation;
        if (millis < 0 || shell.isDisposed()) {
            return;
        }
        shell.getDisplay().timerExec(millis, () -> {
            // Closes only when this is still the latest timeout and the shell is open.
            if (current == generation && timeout >= 0 && !shell.isDisposed()) {
                shell.close();
            }
        });
    }
}
