package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Calls onTimer on the UI thread of a control once the delay has passed after restart, and with
 * repeat again every delay after that, until cancelled or until the control is disposed.
 */
abstract class UiDelayTimer {
    private final int delay;
    private final boolean repeat;
    private final Control control;
    /**
     * One Runnable is kept, because timerExec matches a pending timer by this object. A fresh
     * method reference would not cancel the earlier one.
     */
    private final Runnable step = this::step;

    protected UiDelayTimer(int delay, boolean repeat, @NotNull Control control) {
        this.delay = delay;
        this.repeat = repeat;
        this.control = control;
    }

    /** Runs on the UI thread each time the timer expires. */
    protected abstract void onTimer();

    /** Starts the timer anew, so it expires a full delay from now; on the UI thread. */
    public void restart() {
        // getDisplay throws on a disposed widget, so a restart after disposal does nothing.
        if (control.isDisposed()) {
            return;
        }
        Display display = control.getDisplay();
        // The pending expiry is cancelled first, so two restarts in a row still give a single
        // expiry one delay later.
        display.timerExec(-1, step);
        display.timerExec(delay, step);
    }

    /** Stops the timer; on the UI thread. */
    public void cancel() {
        if (!control.isDisposed()) {
            control.getDisplay().timerExec(-1, step);
        }
    }

    private void step() {
        if (control.isDisposed()) {
            return;
        }
        onTimer();
        // onTimer may have disposed the control. The next expiry is counted from the end of
        // onTimer, not from the previous expiry.
        if (repeat && !control.isDisposed()) {
            control.getDisplay().timerExec(delay, step);
        }
    }
}
