package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Shows a window as busy while an activity runs, once the activity has lasted the toolkit's delay. */
public final class BusyIndicator {
    private final ProgressToolkit toolkit;
    private final int delaySeconds;
    private boolean busy;
    private boolean showing;
    /** Counts the busy periods, so a delayed show of an ended period is dropped. */
    private int period;

    BusyIndicator(@NotNull ProgressToolkit toolkit, int delaySeconds) {
        this.toolkit = toolkit;
        this.delaySeconds = delaySeconds;
    }

    /** Starts or ends the busy state; must run on the UI thread. */
    public void setBusy(boolean busy) {
        if (this.busy == busy) {
            return;
        }
        this.busy = busy;
        // Each change starts a new period, so a timer left over from an earlier period finds
        // another count and does nothing.
        period++;
        if (!busy) {
            showing = false;
            toolkit.update();
            return;
        }
        Shell shell = toolkit.getShell();
        // Without a live shell there is no display to run a timer on, and a delay of zero or less
        // means show at once.
        if (shell == null || shell.isDisposed() || delaySeconds <= 0) {
            showing = true;
            toolkit.update();
            return;
        }
        final int started = period;
        // The delay is given in seconds and timerExec takes milliseconds: a delay of 2 waits 2000
        // ms.
        shell.getDisplay().timerExec(delaySeconds * 1000, () -> {
            if (this.busy && period == started) {
                showing = true;
                toolkit.update();
            }
        });
    }

    boolean isShowing() {
        return showing;
    }
}
